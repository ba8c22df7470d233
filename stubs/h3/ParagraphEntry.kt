// Stand-in for h3.ParagraphEntry, the minified androidx.compose.ui.text.ParagraphInfo: a paragraph with the text
// offsets [startIndex, endIndex) and the lines [startLineIndex, endLineIndex) it covers in the whole text.
package h3

class ParagraphEntry(
    val paragraph: ParagraphBox,
    val startIndex: Int,
    val endIndex: Int,
    val startLineIndex: Int,
    val endLineIndex: Int,
)
