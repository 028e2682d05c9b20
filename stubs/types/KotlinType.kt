// Stand-in for kotlin-reflect's KotlinType (renamed).
package types

import descriptors.TypeConstructor

fun interface KotlinType {
    fun typeConstructor(): TypeConstructor
}
