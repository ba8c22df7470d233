package app.theme

import androidx.compose.ui.graphics.Color

/**
 * The colour scheme as Colors, under the names the screens read: the page background (pure black
 * under AMOLED), surfaces and their focused forms, the accent and focus ring, text tones and the
 * status colours.
 */
class AppColors(scheme: ColorScheme) {
    val background: Color = color(scheme.accent)
    val surface: Color = color(scheme.background)
    val border: Color = scheme.border
    val borderColor: Color = border
    val accent: Color = scheme.border
    val focusBorder: Color = color(scheme.selectedContent)
    /** The accent a screen highlights its title or a focused label with: the focus colour. */
    val primary: Color = focusBorder
    val focusedSurface: Color = color(scheme.selectedSurface)
    val buttonSurface: Color = color(scheme.highlight)
    val buttonFocusedSurface: Color = color(scheme.selectedSurface)
    val buttonFocused: Color = buttonFocusedSurface
    /** A dialog's second (safe) button: the page surface, the focused surface once focused. */
    val secondaryButtonSurface: Color = surface
    val textPrimary: Color = color(scheme.primaryText)
    /** The primary text tone under the name the settings cards read (a selected label). */
    val primaryText: Color = textPrimary
    /** The scheme's outline tone (an unselected label on the settings cards). */
    val outline: Color = scheme.outline
    val onSurface: Color = textPrimary
    val secondaryButtonFocused: Color = focusedSurface
    val onFocusedSurface: Color = textPrimary
    val onButtonFocused: Color = textPrimary
    val secondary: Color = color(scheme.gradient.secondary)
    val textMuted: Color = color(scheme.mutedText)
    /** [textMuted] under the name the see-all tile reads it by. */
    val muted: Color = textMuted
    val textSecondary: Color = color(scheme.disabledText)
    val textTertiary: Color = textMuted
    /** The second and third text tones under the names the post-play details read (RecommendationContent). */
    val secondaryText: Color = textSecondary
    val tertiaryText: Color = textTertiary
    val cardBackground: Color = color(scheme.panel)
    val panelBackground: Color = cardBackground
    val backgroundCard: Color = cardBackground
    val backgroundElevated: Color = cardBackground
    /** Fill of a loading skeleton's blocks. */
    val placeholder: Color = buttonSurface
    val placeholderText: Color = textMuted
    /** An empty field's hint (placeholder) text: the muted tone. */
    val textHint: Color = textMuted
    /** Fill behind a poster's image while it loads or when it fails: the skeleton fill. */
    val cardPlaceholder: Color = placeholder
    val focusRing: Color = focusBorder
    val selectedBackground: Color = color(scheme.selectedSurface)
    val primaryButton: Color = accent
    val onAccent: Color = background
    val focusedBackground: Color = focusedSurface
    val buttonBackground: Color = buttonSurface
    val success: Color = color(scheme.statusPositive)
    val error: Color = color(scheme.statusNegative)
    /** The scheme's warning tone (a focused season card's label). */
    val warning: Color = color(scheme.warning)
    /** A button's fill and label, plain and focused, and those of an accent (confirming) button. */
    val buttonContainer: Color = buttonSurface
    val buttonContent: Color = textPrimary
    val buttonFocusedContainer: Color = buttonFocusedSurface
    val buttonFocusedContent: Color = onButtonFocused
    val accentContainer: Color = accent
    val accentContent: Color = onAccent
    val accentFocusedContainer: Color = focusBorder
    val accentFocusedContent: Color = onAccent
    val content: AppContentColors = AppContentColors(muted = textMuted)
    val sidebar: AppSidebarColors = AppSidebarColors(icon = textPrimary)

    private fun color(value: Long): Color = Color(value.toULong())
}
