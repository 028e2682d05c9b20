// Stand-in for dexlib2's MethodImplementationBuilder and its located instruction (renamed).
package builder

class MethodBuilder

class LocatedInstruction(val builder: MethodBuilder, val index: Int, val location: Any?)
