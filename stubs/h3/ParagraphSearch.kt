// Stand-in for h3.ParagraphSearch, the minified androidx.compose.ui.text MultiParagraph lookups.
package h3

object ParagraphSearch {
    /** The index in [infos] of the paragraph holding [lineIndex]; the last one for a line past the end. */
    @JvmStatic
    fun findByLineIndex(lineIndex: Int, infos: List<ParagraphEntry>): Int {
        val found = infos.binarySearch {
            when {
                it.endLineIndex <= lineIndex -> -1
                it.startLineIndex > lineIndex -> 1
                else -> 0
            }
        }
        return if (found >= 0) found else (infos.size - 1).coerceAtLeast(0)
    }
}
