// Stand-in for androidx.compose.ui.text.font.FontFamily: a named family.
package androidx.compose.ui.text.font

open class FontFamily(val name: String) {
    companion object {
        val Default = FontFamily("Default")
        val SansSerif = FontFamily("SansSerif")
        val Serif = FontFamily("Serif")
        val Monospace = FontFamily("Monospace")
    }
}
