// Stand-in for the proxy SDK's proxy usage mode.
package id.flutter.sdk.model

enum class ProxyUsageMode { NONE, FULL, WEBSOCKET }
