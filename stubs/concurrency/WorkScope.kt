// Stand-in: a renamed kotlinx CoroutineScope.
package concurrency

typealias WorkScope = kotlinx.coroutines.CoroutineScope
