// Stand-in for h3.LayoutInput, the minified androidx.compose.ui.text.TextLayoutInput: the text that was laid out.
package h3

class LayoutInput(val text: StyledText)
