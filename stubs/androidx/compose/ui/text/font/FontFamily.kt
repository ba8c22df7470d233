// Stand-in for androidx.compose.ui.text.font.FontFamily: a named family, or one made of fonts (named after the first).
package androidx.compose.ui.text.font

open class FontFamily(val name: String) {
    constructor(vararg fonts: Font) : this(fonts.first().familyName.name)

    companion object {
        val Default = FontFamily("Default")
        val SansSerif = FontFamily("SansSerif")
        val Serif = FontFamily("Serif")
        val Monospace = FontFamily("Monospace")
    }
}
