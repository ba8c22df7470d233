/*
 * Applies one of two preset behaviours to a receiver chosen by kind. Kind 0 styles a graphics
 * layer, and any other value adds click, long-click and hiding semantics. first and second are
 * cast per kind, so a mismatched pair throws ClassCastException.
 */
package app.player

import app.player.graphics.GraphicsLayerScope
import app.player.semantics.ActionSemantics
import app.player.semantics.SemanticsPropertyReceiver
import app.player.semantics.SliderActions
import app.player.semantics.hide
import app.player.semantics.onClick
import app.ui.state.State

class LayerStateLambda(
    private val kind: Int,
    private val first: Any,
    private val second: Any,
    private val enabled: Boolean
) : Function1<Any, Unit> {
    override fun invoke(value: Any) {
        when (kind) {
            0 ->
                (value as GraphicsLayerScope).apply {
                    // When enabled, alpha is pinned at 0.25 and scale is left alone; otherwise
                    // alpha and both scales follow the two states.
                    alpha = if (enabled) 0.25f else (first as State<Float>).value

                    if (!enabled) {
                        scaleX = (second as State<Float>).value
                        scaleY = (second as State<Float>).value
                    }
                }
            else ->
                (value as SemanticsPropertyReceiver).apply {
                    onClick { (first as () -> Unit)(); true }
                    set(SliderActions.OnLongClick, ActionSemantics(null) { (second as () -> Unit)(); true })
                    if (!enabled) hide()
                }
        }
    }
}
