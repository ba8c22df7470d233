package app.theme

import androidx.compose.ui.graphics.Color

/**
 * Fixed colours, as packed Color values, that ColorScheme uses for AMOLED surfaces and for text:
 * Background is pure black, Divider is the primary content colour that ColorScheme.foreground reads.
 */
object FixedColors {
    val Background: Long = Color(0xFF000000).value.toLong()
    val PrimaryText: Long = Color(0xFFFFFFFF).value.toLong()
    val Divider: Long = Color(0xFFF5F5F5).value.toLong()
    val DisabledText: Long = Color(0xB3FFFFFF).value.toLong()
    val MutedText: Long = Color(0x8CFFFFFF).value.toLong()
    val Inactive: Long = Color(0x61FFFFFF).value.toLong()
    val Outline: Long = Color(0xFF121212).value.toLong()
    val StatusInfo: Long = Color(0xFF5AA9F5).value.toLong()
    val StatusPositive: Long = Color(0xFF4CC38A).value.toLong()
    val StatusNegative: Long = Color(0xFFEF5350).value.toLong()
    val StatusNeutral: Long = Color(0xFF9E9EA8).value.toLong()
    val StatusHighlight: Long = Color(0xFFF2B84B).value.toLong()
    val StatusLevel: Long = Color(0xFF7C7C86).value.toLong()
    val Tint: Long = Color(0xFF2E2E36).value.toLong()
}
