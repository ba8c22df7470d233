// Stand-in for h3.ParagraphStack, the minified androidx.compose.ui.text.MultiParagraph: the text laid out one line a
// paragraph (split at '\n', no wrapping), each line [lineHeight] tall and each character [charWidth] wide (there is no
// text renderer here).
package h3

class ParagraphStack(
    val text: String,
    val lineHeight: Float,
    val charWidth: Float,
    val maxLines: Int = Int.MAX_VALUE,
) {
    /** Line i is paragraph i; its endIndex is where its '\n' (or the text) ends. */
    val paragraphInfos: List<ParagraphEntry> = buildList {
        var start = 0
        var line = 0
        while (true) {
            val newline = text.indexOf('\n', start)
            val end = if (newline < 0) text.length else newline
            add(ParagraphEntry(ParagraphBox(LineLayout(lineHeight, 1)), start, end, line, line + 1))
            line++
            if (newline < 0) break
            start = newline + 1
        }
    }

    val lineCount: Int get() = paragraphInfos.size

    val visibleLineCount: Int get() = minOf(lineCount, maxLines)

    fun checkLineIndex(line: Int) {
        require(line in 0 until lineCount) { "lineIndex($line) is out of bounds [0, $lineCount)" }
    }

    /** The line holding [offset]; an offset on a '\n' belongs to the line it ends. */
    fun lineForOffset(offset: Int): Int {
        val index = paragraphInfos.indexOfFirst { offset <= it.endIndex }
        return if (index < 0) lineCount - 1 else index
    }

    fun lineStart(line: Int): Int = paragraphInfos[line].startIndex

    fun lineEnd(line: Int, visibleEnd: Boolean): Int {
        val entry = paragraphInfos[line]
        if (!visibleEnd) return entry.endIndex
        var end = entry.endIndex
        while (end > entry.startIndex && text[end - 1].isWhitespace()) end--
        return end
    }

    fun lineTop(line: Int): Float = line * lineHeight

    fun lineBottom(line: Int): Float = (line + 1) * lineHeight

    /** The x of the caret before [offset]. */
    fun horizontalPosition(offset: Int): Float = (offset - lineStart(lineForOffset(offset))) * charWidth

    /** The offset nearest to the point (x, y). */
    fun offsetForPosition(x: Float, y: Float): Int {
        val line = (y / lineHeight).toInt().coerceIn(0, lineCount - 1)
        val entry = paragraphInfos[line]
        val column = Math.round(x / charWidth).coerceIn(0, entry.endIndex - entry.startIndex)
        return entry.startIndex + column
    }
}
