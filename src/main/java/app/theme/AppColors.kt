package app.theme

import androidx.compose.ui.graphics.Color

/**
 * The colour scheme as Colors, under the names the screens read: the page background (pure black
 * under AMOLED), surfaces, the outline, primary text and the content tones.
 */
class AppColors(scheme: ColorScheme) {
    val background: Color = Color(scheme.accent.toULong())
    val surface: Color = Color(scheme.background.toULong())
    val border: Color = Color(scheme.border.toULong())
    val textPrimary: Color = Color(scheme.primaryText.toULong())
    val content: AppContentColors = AppContentColors(muted = Color(scheme.mutedText.toULong()))
}
