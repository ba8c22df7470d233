/*
 * Names one text style per typographic role, from display down to badges, buttons, tabs,
 * navigation and player controls.
 */
package app.theme

import androidx.compose.ui.text.TextStyle

/**
 * All thirteen styles are required, since none has a default.
 */
data class SysalinTextStyleTokens(
    val display: TextStyle,
    val displayCompact: TextStyle,
    val headline: TextStyle,
    val sectionTitle: TextStyle,
    val cardTitle: TextStyle,
    val body: TextStyle,
    val bodyCompact: TextStyle,
    val metadata: TextStyle,
    val badge: TextStyle,
    val button: TextStyle,
    val tab: TextStyle,
    val nav: TextStyle,
    val playerControl: TextStyle,
)
