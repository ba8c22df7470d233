package app.settings

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Colours of the settings-style panels (cards, borders, text levels). */
object appColors {
    val backgroundCard = Color(0xFF1C1C1C)
    val border = Color(0xFF3A3A3A)
    val textHighlight = Color(0xFFFFFFFF)
    val textMuted = Color(0xFF9E9E9E)
    val textPrimary = Color(0xFFF2F2F2)
    val textSecondary = Color(0xFFB8B8B8)
    val textTertiary = Color(0xFF8A8A8A)
}

/** Spacing of the settings-style panels. */
object appSpacing {
    val borderWidth = 1.dp
    val sectionSpacing = 16.dp
}

/** The weight of the small labels above a panel's controls. */
val labelFontWeight = FontWeight.Medium
