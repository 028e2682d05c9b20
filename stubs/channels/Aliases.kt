// Stand-in: the app's renamed Flutter channel types, joined to the one stand-in type each.
package channels

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

typealias CallHandler = MethodChannel.MethodCallHandler
typealias CallResult = MethodChannel.Result
typealias ChannelCall = MethodCall
typealias MessageHandler = BinaryMessenger.BinaryMessageHandler
typealias QueueOptions = BinaryMessenger.TaskQueueOptions
typealias Reply = BinaryMessenger.BinaryReply
