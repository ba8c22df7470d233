package lorrano

/**
 * A single chunk of data with its index and position range.
 */
class Chunk(
    val index: Int,
    val data: ByteArray,
    val startPos: Long,
    val endPos: Long
)
