// Stand-in for play-services-measurement's flag suppliers and Phenotype flags (not served): each flag
// answers its typed default. The classes share one file, as c3_2 and C3_2 differ only in case.
package com.google.android.gms.internal.measurement

/** Suppliers.ofInstance: holds the flag reader instance a. */
class FlagInstance(@JvmField val a: Any)

/** A Phenotype flag; b() reads it, here its default. */
class MeasurementFlag(private val default: Any?) {
    fun b(): Any? = default
}

interface m3_2
class n3_2 : m3_2 { companion object { @JvmField val b = MeasurementFlag(false) } }
class l3_2 { @JvmField val a = FlagInstance(n3_2()); companion object { @JvmField val b = l3_2() } }

interface B3_2
class C3_2 : B3_2 { companion object { @JvmField val a = MeasurementFlag(false) } }
class A3_2 { @JvmField val a = FlagInstance(C3_2()); companion object { @JvmField val b = A3_2() } }

interface o4_2
class p4_2 : o4_2 { companion object { @JvmField val a = MeasurementFlag(false) } }
class n4_2 { @JvmField val a = FlagInstance(p4_2()); companion object { @JvmField val b = n4_2() } }

interface d3
class e3_2 : d3 { companion object { @JvmField val a = MeasurementFlag(false) } }
class c3_2 { @JvmField val a = FlagInstance(e3_2()); companion object { @JvmField val b = c3_2() } }

class h3_2 {
    companion object {
        @JvmField val b = MeasurementFlag(0L)
        @JvmField val T = MeasurementFlag(0L)
        @JvmField val o0 = MeasurementFlag(0L)
        @JvmField val q0 = MeasurementFlag(0L)
        @JvmField val e = MeasurementFlag("")
        @JvmField val u0 = MeasurementFlag("")
        @JvmField val M = MeasurementFlag("")
    }
}
class f3_2 { @JvmField val a = FlagInstance(h3_2()); fun get(): Any = a.a; companion object { @JvmField val b = f3_2() } }
