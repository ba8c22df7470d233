// Stand-in for app.ui.effects.OffsetProvider, the minified androidx.compose.foundation text OffsetProvider: where a
// selection handle is drawn (a packed point).
package app.ui.effects

fun interface OffsetProvider {
    fun provide(): Long
}
