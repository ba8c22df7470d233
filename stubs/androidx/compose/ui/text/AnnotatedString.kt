// Stand-in for androidx.compose.ui.text.AnnotatedString: text with style spans (the spans are kept, not drawn).
package androidx.compose.ui.text

class AnnotatedString(val text: String, val spanStyles: List<Any> = emptyList()) : CharSequence by text {
    override fun toString(): String = text
    override fun equals(other: Any?): Boolean = other is AnnotatedString && text == other.text && spanStyles == other.spanStyles
    override fun hashCode(): Int = text.hashCode()
}
