// Stand-in for app.ui.effects.SelectionCrossing, the minified androidx.compose.foundation text CrossStatus.
package app.ui.effects

enum class SelectionCrossing {
    CROSSED,
    NOT_CROSSED,
    COLLAPSED,
}
