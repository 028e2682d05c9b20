// Stand-in: another renamed name of Crashlytics' CurrentTimeProvider, joined to flags.Clock.
package common

typealias TimeSource = flags.Clock
