/*
 * Holds a required segment data start and two optional positions, seek head and chapters.
 */
package app.player

data class TopLevelLayout(
    val segmentDataStart: Long,
    val seekHeadPosition: Long?,
    val chaptersPosition: Long?,
)
