// Stand-in: the renamed proxy SDK init listener, joined to V3.q_2.
package listener

typealias InitListener = V3.q_2
