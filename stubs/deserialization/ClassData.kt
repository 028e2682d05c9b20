// Stand-in for kotlin-reflect's deserialization ClassDataFinder and ClassData (renamed).
package deserialization

import names.ClassIdentifier

class ClassDataEntry

fun interface ClassDataSource {
    fun findClassData(classId: ClassIdentifier): ClassDataEntry?
}
