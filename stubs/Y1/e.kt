// Stand-in: the obfuscated name of Flutter's FlutterActivity.
package Y1

typealias e = io.flutter.embedding.android.FlutterActivity
