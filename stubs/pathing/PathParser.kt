// Stand-in for okio's internal Buffer.toPath, under the app's renamed name.
package pathing

import okio.Path.Companion.toPath
import streams.DataBuffer
import streams.FsPath

object PathParser {
    fun parse(buffer: DataBuffer, normalize: Boolean): FsPath = buffer.readUtf8().toPath(normalize)
}
