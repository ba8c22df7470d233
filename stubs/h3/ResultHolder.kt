// Stand-in for h3.ResultHolder, the minified androidx.compose.ui.text.TextLayoutResult: the laid-out text and what
// selection asks of it. Packed ranges hold start in the high 32 bits and end in the low 32; packed points hold the
// float bits of x high and y low.
package h3

import s3.HandleDirection

class ResultHolder(val input: LayoutInput, val paragraphs: ParagraphStack) {
    private val text: String get() = input.text.text

    /** The direction of the run holding [offset]: right-to-left for Hebrew/Arabic letters, else left-to-right. */
    fun directionAt(offset: Int): HandleDirection {
        val ch = text.getOrNull(offset) ?: text.getOrNull(offset - 1) ?: return HandleDirection.Ltr
        return when (Character.getDirectionality(ch)) {
            Character.DIRECTIONALITY_RIGHT_TO_LEFT, Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC -> HandleDirection.Rtl
            else -> HandleDirection.Ltr
        }
    }

    /** The word (run of letters and digits) touching [offset], as a packed range; collapsed where there is none. */
    fun wordBoundary(offset: Int): Long {
        val at = offset.coerceIn(0, text.length)
        var start = at
        while (start > 0 && text[start - 1].isLetterOrDigit()) start--
        var end = at
        while (end < text.length && text[end].isLetterOrDigit()) end++
        return (start.toLong() shl 32) or end.toLong()
    }

    /** The packed point at the bottom of the caret before [offset], where a selection handle hangs. */
    fun handlePosition(offset: Int): Long {
        val x = paragraphs.horizontalPosition(offset)
        val y = paragraphs.lineBottom(paragraphs.lineForOffset(offset))
        return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
    }

    /** The offset nearest to the packed point [position]. */
    fun offsetForPosition(position: Long): Int =
        paragraphs.offsetForPosition(Float.fromBits((position shr 32).toInt()), Float.fromBits(position.toInt()))
}
