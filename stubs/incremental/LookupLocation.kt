// Stand-in for kotlin-reflect's NoLookupLocation (renamed).
package incremental

enum class LookupLocation { FROM_JAVA_LOADER }
