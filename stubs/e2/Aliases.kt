// Stand-in: obfuscated names of Flutter's FlutterPlugin and its binding.
package e2

typealias b_2 = io.flutter.embedding.engine.plugins.FlutterPlugin
typealias a = io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
