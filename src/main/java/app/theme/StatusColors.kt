package app.theme

import androidx.compose.ui.graphics.Color

/** The red of errors and of destructive actions such as signing out. */
val ErrorColor: Color = Color(0xFFF44336)

/** A profile avatar's colour where the profile's own colour doesn't parse. */
val AvatarFallbackColor: Color = Color(0xFF607D8B)
