/*
 * Holds one frame's atlas and vertex buffers, its AssFrame and its nanosecond timing stamps;
 * presentNs starts at Long.MIN_VALUE + 1, which AssSurfaceGlThread reads as no present time.
 */
package app.subtitle.render

import java.nio.ByteBuffer
import lorrano.AssFrame

internal class RenderRequest(val index: Int, atlasBuf: ByteBuffer, vertexBuf: ByteBuffer, frame: AssFrame) {
    var atlasBuf: ByteBuffer = atlasBuf
    val vertexBuf: ByteBuffer = vertexBuf
    var frame: AssFrame = frame
    var vertexCount: Int = 1

    @JvmField
    var startNs: Long = 0

    @JvmField
    var presentNs: Long = -9223372036854775807L

    @JvmField
    var readyNs: Long = 0
    @JvmField
    var doneNs: Long = 0
    @JvmField
    var sleepNs: Long = 0
    @JvmField
    var submitNs: Long = 0

}
