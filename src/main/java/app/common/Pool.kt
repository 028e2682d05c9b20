package app.common

/** RuntimeHelper kind 8 is the SDK client's companion: initialize, start, state and stop. */
typealias Pool = app.support.RuntimeHelper
