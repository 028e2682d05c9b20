// Stand-in for kotlin-reflect's class-loading helper (renamed).
package util

object ReflectUtils {
    /** The class, not initialised, or null when the loader does not know it. */
    @JvmStatic
    fun tryLoadClass(loader: ClassLoader, name: String): Class<*>? =
        try {
            Class.forName(name, false, loader)
        } catch (e: ClassNotFoundException) {
            null
        }
}
