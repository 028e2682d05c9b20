package dev.app.cloosi.plugin

import i2.q_2

/**
 * Reports a lookup failure under the code APP_NOT_FOUND, naming the package.
 */
internal fun reportAppNotFound(result: q_2, packageName: String) {
    result.b("APP_NOT_FOUND", "App with package name $packageName not found", null)
}
