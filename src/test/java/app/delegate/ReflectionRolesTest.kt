package app.delegate

import boxes.Box
import boxes.BoxHeader
import boxes.BoxType
import boxes.FormatBox
import boxes.HeaderBytes
import builder.LocatedInstruction
import builder.MethodBuilder
import declarations.PropertyAccessor
import declarations.PropertyDescriptorImpl
import descriptors.ClassDescriptor
import descriptors.FragmentProvider
import descriptors.MemberScope
import descriptors.TypeConstructor
import deserialization.ClassDataEntry
import deserialized.DeserializedFragment
import entries.TrackEntry
import instructions.IndexedLocation
import instructions.InstructionEntry
import instructions.InstructionView
import instructions.MethodImplementation
import javaload.JavaFragmentProvider
import lazyjava.JavaClassResolver
import lazyjava.JavaResolverContext
import lazyjava.LazyPackageFragment
import lookup.ScopeProvider
import metadata.MetadataVersion
import names.ClassIdentifier
import names.QualifiedName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import reflection.DeclarationContainer
import reflection.FunctionImpl
import reflection.MutablePropertyImpl0
import reflection.MutablePropertyImpl2
import reflection.PropertyImpl0
import reflection.PropertyImpl1
import tracks.TrackBox
import types.KotlinType

/**
 * The dotted name "Outer.Inner" must resolve to this nested class.
 */
class Outer {
    class Inner
}

/** A class that is its own type and type constructor. */
private class Cls(vararg val supers: Cls, val inner: Map<String, Cls> = emptyMap()) : ClassDescriptor, TypeConstructor, KotlinType {
    override fun original() = this

    override fun typeConstructor() = this

    override fun supertypes() = supers.toList()

    override fun declarationDescriptor() = this

    /**
     * Looks inner classes up by simple name only and ignores the second argument.
     */
    override fun innerClassesScope() = MemberScope { name, _ -> inner[name.name] }
}

class ReflectionRolesTest {
    @Test
    fun visitorBuildsPropertiesByReceiverCountAndFunctions() {
        val container = object : DeclarationContainer {}
        val visitor = DelegatingHandler(container)
        // The receiver count picks PropertyImpl0, 1 or 2; the last flag picks the mutable form.
        val plain = visitor.createPropertyVisitor(PropertyDescriptorImpl(null, null, false), null)
        assertTrue(plain is PropertyImpl0 && plain !is MutablePropertyImpl0)
        assertTrue(visitor.createPropertyVisitor(PropertyDescriptorImpl(null, "ext", false), null) is PropertyImpl1)
        assertTrue(visitor.createPropertyVisitor(PropertyDescriptorImpl("this", "ext", true), null) is MutablePropertyImpl2)
        val accessor = PropertyAccessor()
        // An accessor becomes a FunctionImpl holding both the container and the accessor.
        val function = visitor.visitProperty(accessor, null) as FunctionImpl
        assertSame(container, function.container)
        assertSame(accessor, function.descriptor)
    }

    @Test
    fun findKotlinClassLoadsOnlyKotlinClasses() {
        // Uses the test's own class loader, so only classes on the test classpath are found.
        val finder = DelegatingHandler(javaClass.classLoader, 0)
        fun find(pkg: String, name: String) = finder.findKotlinClass(ClassIdentifier(QualifiedName(pkg), QualifiedName(name)), MetadataVersion())
        assertEquals(Unit::class.java, find("kotlin", "Unit")!!.kotlinClass.klass)
        assertEquals(Outer.Inner::class.java, find("app.delegate", "Outer.Inner")!!.kotlinClass.klass)
        // Map.Entry exists but has no Kotlin metadata, so it gives null; a missing class also
        // gives null, not an exception.
        assertNull(find("java.util", "Map.Entry"))
        assertNull(find("kotlin", "Missing"))
    }

    @Test
    fun findClassDataAsksOnlyDeserializedFragments() {
        val id = ClassIdentifier(QualifiedName("p"), QualifiedName("C"))
        val data = ClassDataEntry()
        // The string and the fragment that answers null must be skipped before the matching
        // fragment is reached.
        val provider = FragmentProvider { name, into ->
            if (name == QualifiedName("p")) into.addAll(listOf("other", DeserializedFragment { null }, DeserializedFragment { if (it == id) data else null }))
        }
        val finder = DelegatingHandler(provider, 0)
        assertSame(data, finder.findClassData(id))
        // A package with no fragments yields null.
        assertNull(finder.findClassData(ClassIdentifier(QualifiedName("q"), QualifiedName("C"))))
    }

    @Test
    fun supertypesKeepOnlyMappedClasses() {
        val mapped = Cls()
        val a = Cls()
        val neighbours = DelegatingHandler(ScopeProvider { if (it === a) mapped else null }, 0)
        // Supertypes that the scope provider maps to null are dropped. Order follows the declared
        // supertypes.
        assertEquals(listOf(mapped), neighbours.getSupertypesOf(Cls(a, Cls())))
    }

    @Test
    fun findClassDescriptorResolvesTopLevelAndNestedClasses() {
        val inner = Cls()
        val outer = Cls(inner = mapOf("Inner" to inner))
        // The resolver answers only top-level Outer, so Inner has to be found through Outer's
        // inner-class scope.
        val resolver = JavaClassResolver { name, javaClass -> if (name.name == "Outer" && javaClass.klass == Outer::class.java) outer else null }
        val finder = DelegatingHandler(
            JavaFragmentProvider { if (it == QualifiedName("app.delegate")) LazyPackageFragment(JavaResolverContext(resolver)) else null },
            0,
        )
        assertSame(outer, finder.findClassDescriptor(RuntimeJavaClass(Outer::class.java)))
        assertSame(inner, finder.findClassDescriptor(RuntimeJavaClass(Outer.Inner::class.java)))
        // String's package has no fragment, so the lookup gives null.
        assertNull(finder.findClassDescriptor(RuntimeJavaClass(String::class.java)))
    }

    @Test
    fun applyMapsEntriesAndLocations() {
        val impl = MethodImplementation()
        val entry = InstructionEntry("nop")
        val view = DelegatingHandler(impl, 10).apply(entry) as InstructionView
        assertEquals("nop", view.instruction)
        assertSame(entry, view.entry)
        impl.modified = true
        // Once the implementation is marked modified, apply refuses with IllegalStateException.
        assertThrows(IllegalStateException::class.java) { DelegatingHandler(impl, 10).apply(entry) }

        val builder = MethodBuilder()
        val located = DelegatingHandler(builder, 3).apply(IndexedLocation(3, "loc")) as LocatedInstruction
        assertSame(builder, located.builder)
        assertEquals(3, located.index)
        assertEquals("loc", located.location)
    }

    @Test
    fun attributeBagPrintsItsFormatsEntryNameAndChildren() {
        val names = TrackBox(listOf(TrackEntry("first"), TrackEntry("second")))
        val key1 = ByteArray(8).also { it[4] = 1 }
        val other = ObjectHolder(Box(BoxType.OTHER))
        val formats = ObjectHolder(Box(BoxType.FORMATS, FormatBox(BoxHeader(HeaderBytes(key1)), names)))
        // The first line is the entry name, then ", childes=" and the count. Each child follows on
        // its own line, indented four spaces with a 1-based index.
        assertEquals("second, childes=2\n    [1]  $other\n    [2]  $formats", DelegatingHandler(arrayOf(other, formats), 0).toString())
        // Without a FORMATS child the name part is empty.
        assertEquals(", childes=1\n    [1]  $other", DelegatingHandler(arrayOf(other), 0).toString())
        val noKey = ObjectHolder(Box(BoxType.OTHER, FormatBox(BoxHeader(HeaderBytes(ByteArray(8) { -1 })), names)))
        // This all-0xFF header key gives the name "null".
        assertEquals("null, childes=1\n    [1]  $noKey", DelegatingHandler(arrayOf(noKey), 0).toString())
    }
}
