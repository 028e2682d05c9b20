// Stand-in: obfuscated names of Flutter's channel types, joined to the one stand-in type each.
package i2

typealias m_2 = io.flutter.plugin.common.BinaryMessenger.TaskQueueOptions
typealias o_2 = io.flutter.plugin.common.MethodCall
