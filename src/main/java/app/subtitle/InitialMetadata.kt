/*
 * Holds a segment data start, insertion-ordered int-to-long positions, an optional total length
 * and initial bytes.
 */
package app.subtitle

internal data class InitialMetadata(
    val segmentDataStart: Long,
    val directPositions: LinkedHashMap<Int, Long>,
    val totalLength: Long?,
    val initialBytes: ByteArray
)
