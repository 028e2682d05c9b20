// Stand-in for Flutter's FlutterRenderer; the engine stand-in renders nothing.
package io.flutter.embedding.engine.renderer

open class FlutterRenderer
