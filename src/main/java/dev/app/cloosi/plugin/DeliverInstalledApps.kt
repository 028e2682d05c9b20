/*
 * Returns the already built list of app maps as the call's success value.
 */
package dev.app.cloosi.plugin

import io.flutter.plugin.common.MethodChannel

internal fun deliverInstalledApps(
    result: MethodChannel.Result,
    appsList: List<Map<String, Any?>>,
) {
    result.success(appsList)
}
