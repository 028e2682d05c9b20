// Stand-in for Flutter's FlutterRenderer, with its obfuscated name g; the engine stand-in renders nothing.
package io.flutter.embedding.engine.renderer

open class FlutterRenderer

typealias g = FlutterRenderer
