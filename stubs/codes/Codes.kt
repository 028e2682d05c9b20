// Stand-in for ARSCLib's block byte helpers (renamed).
package codes

import java.nio.ByteBuffer
import java.nio.ByteOrder

object Codes {
    /** The little-endian int32 at [offset]; -1 stands for "none". */
    @JvmStatic
    fun indexOf(offset: Int, bytes: ByteArray): Int = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt(offset)
}
