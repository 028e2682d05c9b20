// Stand-in for kotlin-reflect's KDeclarationContainerImpl, KFunctionImpl and KProperty0/1/2Impl (renamed),
// as carriers of their container and descriptor.
package reflection

import declarations.PropertyDescriptorImpl
import descriptors.FunctionDescriptor

interface DeclarationContainer

class FunctionImpl(val container: DeclarationContainer, val descriptor: FunctionDescriptor)

open class PropertyImpl0(val container: DeclarationContainer, val descriptor: PropertyDescriptorImpl)

open class PropertyImpl1(val container: DeclarationContainer, val descriptor: PropertyDescriptorImpl)

open class PropertyImpl2(val container: DeclarationContainer, val descriptor: PropertyDescriptorImpl)

class MutablePropertyImpl0(container: DeclarationContainer, descriptor: PropertyDescriptorImpl) : PropertyImpl0(container, descriptor)

class MutablePropertyImpl1(container: DeclarationContainer, descriptor: PropertyDescriptorImpl) : PropertyImpl1(container, descriptor)

class MutablePropertyImpl2(container: DeclarationContainer, descriptor: PropertyDescriptorImpl) : PropertyImpl2(container, descriptor)
