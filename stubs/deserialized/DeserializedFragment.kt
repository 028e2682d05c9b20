// Stand-in for kotlin-reflect's DeserializedPackageFragment (renamed): a fragment that finds class data.
package deserialized

import deserialization.ClassDataSource

class DeserializedFragment(val classDataSource: ClassDataSource)
