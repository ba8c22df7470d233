package app.settings

import androidx.compose.ui.input.key.Key

/** True for the four D-pad arrows, the keys that move focus between settings entries. */
internal fun isDirectionalKey(key: Key): Boolean =
    key == Key.DirectionUp || key == Key.DirectionDown || key == Key.DirectionLeft || key == Key.DirectionRight
