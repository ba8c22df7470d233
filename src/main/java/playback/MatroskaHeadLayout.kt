/*
 * Holds offsets and flags that describe the head of a Matroska file: where segment data starts,
 * how long a prefix is safe, and where the tracks and the segment size vint sit.
 */
package playback

data class MatroskaHeadLayout(
    val segmentDataOffset: Long,
    val safePrefixLength: Long,
    val tracksAbsoluteOffset: Long?,
    val tracksCompleteInPrefix: Boolean,
    val clusterInPrefix: Boolean,
    val segmentSizeVintOffset: Long,
    val segmentSizeVintLength: Int,
    val segmentUnknownSize: Boolean,
) {
    /**
     * Builds a layout from a prefix length alone: it has no tracks offset, nothing is found in the
     * prefix, and the size vint has offset -1 and length 0.
     */
    constructor(safePrefixLength: Long) : this(
        segmentDataOffset = 0L,
        safePrefixLength = safePrefixLength,
        tracksAbsoluteOffset = null,
        tracksCompleteInPrefix = false,
        clusterInPrefix = false,
        segmentSizeVintOffset = -1L,
        segmentSizeVintLength = 0,
        segmentUnknownSize = false,
    )
}
