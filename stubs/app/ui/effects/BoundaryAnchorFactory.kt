// Stand-in for app.ui.effects.BoundaryAnchorFactory, a minified androidx.compose.foundation selection lambda: the anchor
// a moving handle snaps to, at the edge of the word under it that faces away from the other handle, kept on its line.
package app.ui.effects

import androidx.datastore.preferences.protobuf.o_2
import io.sentry.android.core.b1

class BoundaryAnchorFactory(
    private val info: o_2,
    private val currentOffset: Int,
    private val otherOffset: Int,
    private val layout: b1,
    private val currentLine: Lazy<Int>,
) : () -> AnchorInfo {
    override fun invoke(): AnchorInfo {
        val word = info.e.wordBoundary(currentOffset)
        val line = currentLine.value
        val paragraphs = info.e.paragraphs
        val lineStart = paragraphs.lineStart(line)
        val lineEnd = paragraphs.lineEnd(line, false)
        // The handle before the other one takes the word's start; the one after it takes the word's end.
        val before = if (currentOffset == otherOffset) layout.b else currentOffset < otherOffset
        val edge = if (before) (word shr 32).toInt() else (word and 0xffffffffL).toInt()
        return info.b(edge.coerceIn(lineStart, lineEnd))
    }
}
