// Stand-in for ARSCLib's PackageBlock with its spec-string pool (renamed).
package tracks

import boxes.Box
import entries.TrackEntry

class TrackBox(val entries: List<TrackEntry>) : Box()
