// Stand-in for kotlin-reflect's ReflectKotlinClass and its factory (renamed).
package runtime

/** A class compiled by Kotlin, with its metadata annotation. */
class KotlinClass(val klass: Class<*>, val metadata: Metadata)

object KotlinClassFactory {
    /** Null when the class has no Kotlin metadata. */
    @JvmStatic
    fun create(klass: Class<*>): KotlinClass? = klass.getAnnotation(Metadata::class.java)?.let { KotlinClass(klass, it) }
}
