// Stand-in for dexlib2's MutableMethodImplementation parts (renamed): method locations and their debug-item views.
package instructions

class IndexedLocation(val index: Int, val location: Any?)

class InstructionEntry(val instruction: Any?)

class InstructionView(val instruction: Any?, val entry: InstructionEntry)

/** [modified] is set once the instructions were changed, which invalidates earlier views. */
class MethodImplementation(var modified: Boolean = false)
