// Stand-in for h3.ParagraphBox, the minified androidx.compose.ui.text.Paragraph: one laid-out paragraph.
package h3

class ParagraphBox(val layout: LineLayout)
