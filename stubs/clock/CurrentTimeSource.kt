// Stand-in: another renamed name of Crashlytics' CurrentTimeProvider, joined to flags.Clock.
package clock

typealias CurrentTimeSource = flags.Clock
