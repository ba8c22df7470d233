// Stand-in for h3.LineLayout, the minified Compose TextLayout of one paragraph: its lines stacked at a fixed height
// (there is no text renderer here).
package h3

class LineLayout(val lineHeight: Float, val lineCount: Int) {
    fun lineTop(line: Int): Float = line * lineHeight

    fun lineBottom(line: Int): Float = (line + 1) * lineHeight
}
