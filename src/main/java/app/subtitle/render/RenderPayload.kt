/*
 * Holds one rendered frame's timestamp, duration, native atlas and vertex addresses, and retained
 * byte sizes as read-only values; of the constructor arguments, only these scalars are kept.
 */
package app.subtitle.render

import java.nio.ByteBuffer
import lorrano.AssFrame

class RenderPayload(atlasBuf: ByteBuffer, vertexBuf: ByteBuffer, frame: AssFrame, timestampNanos: Long, atlasAddr: Long, vertexAddr: Long, atlasRetainedBytes: Long, vertexRetainedBytes: Long, frameDurationNanos: Long) {
    val timestampNanos: Long = timestampNanos
    val atlasAddress: Long = atlasAddr
    val vertexAddress: Long = vertexAddr
    val atlasSize: Long = atlasRetainedBytes
    val vertexSize: Long = vertexRetainedBytes
    val frameDuration: Long = frameDurationNanos
}
