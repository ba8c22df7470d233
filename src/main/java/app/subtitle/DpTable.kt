package app.subtitle

/**
 * The cells of AlignmentHelper.alignCues: one row per target position (0..targetCount), and in
 * each row only the reference columns within 28 of that row's expected column (tgtIndexOf), from
 * column 0 in the first row. A cell outside that band has index -1.
 */
internal class DpTable(targetCount: Int, referenceCount: Int, tgtIndexOf: IntArray) {
    val stride = targetCount + 1
    private val rowFirst = IntArray(stride)
    private val rowLast = IntArray(stride)
    private val rowOffset = IntArray(stride + 1)

    init {
        for (row in 0 until stride) {
            val expected = tgtIndexOf[row.coerceAtMost(tgtIndexOf.lastIndex)]
            rowFirst[row] = if (row == 0) 0 else (expected - 28).coerceIn(0, referenceCount)
            rowLast[row] = (expected + 28).coerceIn(rowFirst[row], referenceCount)
            rowOffset[row + 1] = rowOffset[row] + rowLast[row] - rowFirst[row] + 1
        }
    }

    private val size = rowOffset[stride]
    val kinds = ByteArray(size)
    val costs = DoubleArray(size)
    val prevRef = IntArray(size)
    val prevTarget = IntArray(size)
    val refCounts = ByteArray(size)
    val targetCounts = ByteArray(size)
    val localCosts = DoubleArray(size)
    /** The lowest column reached in each row; Int.MAX_VALUE while the row is unreached. */
    val firstTarget = IntArray(stride) { Int.MAX_VALUE }

    fun index(row: Int, column: Int): Int {
        if (row !in 0 until stride || column < rowFirst[row] || column > rowLast[row]) {
            return -1
        }
        return rowOffset[row] + column - rowFirst[row]
    }
}
