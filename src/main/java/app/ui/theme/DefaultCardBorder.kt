package app.ui.theme

import androidx.compose.ui.unit.dp

/** The hairline border of a card or an avatar circle at rest; focus widens it. */
object DefaultCardBorder {
    val width = 1.dp
}
