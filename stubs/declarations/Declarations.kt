// Stand-in for kotlin-reflect's declaration descriptors (renamed): plain carriers for the visitor in app.delegate.
package declarations

import descriptors.FunctionDescriptor

class AnnotationDescriptor : FunctionDescriptor

class AnnotationValueDescriptor

class ClassLiteralDescriptor

class ConstructorDescriptor

class EnumEntryDescriptor

class FunctionDescriptorImpl : FunctionDescriptor

class PropertyAccessor : FunctionDescriptor

class TypeAliasDescriptor

class TypeAliasReference

class ValueParameterDescriptor

/** A property; each non-null receiver adds one to its arity. */
data class PropertyDescriptorImpl(val dispatchReceiver: Any?, val extensionReceiver: Any?, val isVar: Boolean)
