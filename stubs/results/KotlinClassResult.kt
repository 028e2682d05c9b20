// Stand-in for kotlin-reflect's KotlinClassFinder.Result.KotlinClass (renamed).
package results

import runtime.KotlinClass

class KotlinClassResult(val kotlinClass: KotlinClass, val flags: Int)
