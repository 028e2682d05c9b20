// Stand-in: a renamed Flutter MethodChannel.Result, joined to the stand-in's one Result type.
package results

typealias ChannelResult = io.flutter.plugin.common.MethodChannel.Result
