// Stand-in for app.ui.effects.SelectionBounds, the minified androidx.compose.foundation text Selection: its two ends and
// whether the start lies after the end.
package app.ui.effects

data class SelectionBounds(val start: AnchorInfo, val end: AnchorInfo, val handlesCrossed: Boolean)
