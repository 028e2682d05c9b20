package app.params

/** The listener that a client tells its state to. */
typealias ClientParams = V3.q_2
