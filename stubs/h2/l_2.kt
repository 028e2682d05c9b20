// Stand-in: the obfuscated name of the engine's MethodChannel.Result implementation; every Result passes as it.
package h2

typealias l_2 = i2.q_2
