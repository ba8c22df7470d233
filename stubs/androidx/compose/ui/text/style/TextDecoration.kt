// Stand-in for androidx.compose.ui.text.style.TextDecoration.
package androidx.compose.ui.text.style

data class TextDecoration(val mask: Int) {
    companion object {
        val None = TextDecoration(0)
        val Underline = TextDecoration(1)
        val LineThrough = TextDecoration(2)
    }
}
