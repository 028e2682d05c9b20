// Stand-in for kotlin-reflect's descriptor interfaces (renamed), with only the members app.delegate calls.
package descriptors

import declarations.AnnotationDescriptor
import declarations.AnnotationValueDescriptor
import declarations.ClassLiteralDescriptor
import declarations.ConstructorDescriptor
import declarations.EnumEntryDescriptor
import declarations.FunctionDescriptorImpl
import declarations.PropertyAccessor
import declarations.PropertyDescriptorImpl
import declarations.TypeAliasDescriptor
import declarations.TypeAliasReference
import declarations.ValueParameterDescriptor
import incremental.LookupLocation
import modules.ModuleNode
import names.QualifiedName
import names.SimpleName
import types.KotlinType

interface FunctionDescriptor

interface ClassifierDescriptor {
    fun original(): ClassifierDescriptor
}

interface ClassDescriptor : ClassifierDescriptor {
    fun typeConstructor(): TypeConstructor

    fun innerClassesScope(): MemberScope
}

interface TypeConstructor {
    fun supertypes(): Collection<KotlinType>

    fun declarationDescriptor(): ClassifierDescriptor?
}

fun interface MemberScope {
    fun getClassifier(name: SimpleName, location: LookupLocation): ClassifierDescriptor?
}

/** Visits each kind of declaration with a data argument and answers R. */
interface DescriptorVisitor<R, D> {
    fun createPropertyVisitor(descriptor: PropertyDescriptorImpl, data: D): R

    fun visitDefault(module: ModuleNode, data: D): R

    fun visitFunction(function: FunctionDescriptorImpl, data: D): R

    fun visitValueParameter(parameter: ValueParameterDescriptor, data: D): R

    fun visitConstructor(constructor: ConstructorDescriptor, data: D): R

    fun visitClassLiteral(literal: ClassLiteralDescriptor, data: D): R

    fun visitAnnotation(annotation: AnnotationDescriptor, data: D): R

    fun visitProperty(accessor: PropertyAccessor, data: D): R

    fun visitTypeParameter(function: FunctionDescriptor, data: D): R

    fun visitTypeAliasRef(reference: TypeAliasReference, data: D): R

    fun visitEnumEntry(entry: EnumEntryDescriptor, data: D): R

    fun visitAnnotationValue(value: AnnotationValueDescriptor, data: D): R

    fun visitTypeAlias(alias: TypeAliasDescriptor, data: D): R
}

/** Adds the package fragments it holds for a package name to a collection. */
fun interface FragmentProvider {
    fun collectPackageFragments(fqName: QualifiedName, into: MutableCollection<Any>)
}

object PackageFragments {
    @JvmStatic
    fun collect(provider: FragmentProvider, fqName: QualifiedName): List<Any> =
        ArrayList<Any>().also { provider.collectPackageFragments(fqName, it) }
}
