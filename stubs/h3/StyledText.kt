// Stand-in for h3.StyledText, the minified androidx.compose.ui.text.AnnotatedString as link checks read it: the text
// and its annotated ranges (null when it has none).
package h3

class StyledText(val text: String, val ranges: List<Range<out Any>>? = null) {
    /** [item] annotates text[start, end). */
    class Range<T : Any>(val item: T, val start: Int, val end: Int)
}
