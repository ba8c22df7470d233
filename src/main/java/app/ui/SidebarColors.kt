package app.ui

import androidx.compose.ui.graphics.Color

/** Colours of a sidebar item: its focused and selected containers and its content tones. */
class SidebarColors(
    val focusedContainer: Color,
    val onFocused: Color,
    val accent: Color,
    val onAccent: Color,
    val content: Color,
    val contentMuted: Color,
)
