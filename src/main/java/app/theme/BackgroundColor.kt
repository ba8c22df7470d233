package app.theme

import androidx.compose.ui.graphics.Color

/** The app's base background colour, the darkest of its surfaces. */
val BackgroundColor = Color(0xFF0B0B0B)
