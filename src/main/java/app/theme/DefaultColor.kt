package app.theme

import androidx.compose.ui.graphics.Color

/** The colour a profile gets when its own colour is missing or unreadable: the default profile's blue. */
val DefaultColor = Color(0xFF1E88E5)
