// Stand-in for h3.LinkSpan, the minified androidx.compose.ui.text.LinkAnnotation: a link on a range of text.
package h3

abstract class LinkSpan {
    /** A link that opens [url]. */
    class Url(val url: String) : LinkSpan()
}
