/*
 * Runs one of seven bodies chosen by id, each reading first, second and amount its own way and
 * casting the argument to the receiver it needs. Ids 0 to 5 return Unit, while other ids may
 * launch a coroutine and then return y5.w1_2(). A mismatched id and argument fails at the first
 * cast.
 */
package app.player

import android.view.View
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Shared lambda body; [id] selects which one runs.
class UiLambda(val amount: Float, val first: Any, val second: Any, val id: Int) : (Any?) -> Any? {

    /**
     * Takes first before amount, and the fields end up as in the primary constructor.
     */
    constructor(first: Any, amount: Float, second: Any, id: Int) : this(amount, first, second, id)

    /**
     * Fixes id to 1, storing placeable as first and node as second.
     */
    constructor(placeable: u2.l1_2, node: d1.h2_2, amount: Float) : this(amount, placeable, node, 1)

    override fun invoke(arg: Any?): Any? {
        return when (id) {
            0 -> {
                val items = first as List<String>
                val shouldShowSubtitlesOff = second as (Int) -> Int
                val scope = arg as LazyListScope
                val options = PlayerUiStateMapper.options
                // Creates one item per entry of PlayerUiStateMapper.options, not per entry of
                // items.
                scope.items(options.size, contentType = ItemTypeProvider(options, 5), itemContent = SliderItemLambda(options, items, amount, shouldShowSubtitlesOff))
                Unit
            }
            1 -> {
                val placeable = first as u2.l1_2
                val node = second as d1.h2_2
                val scope = arg as u2.k1_2
                val animatable = node.u
                // Uses node.u's d() value when node.u is non-null and amount otherwise, truncated
                // toward zero, so 12.7 gives 12.
                u2.k1_2.n(scope, placeable, if (animatable != null) (animatable.d() as Number).toFloat().toInt() else amount.toInt(), 0)
                Unit
            }
            2 -> {
                val items = first as ClosedFloatingPointRange<Float>
                val onSelectionChanged = second as (Float) -> Unit
                val receiver = arg as e3.d0_2
                receiver.a(e3.z_2.c, e3.i_2(amount, items))
                receiver.a(e3.m_2.i, e3.a_2(null, gb.ra_2(8, onSelectionChanged)))
                Unit
            }
            3 -> {
                val value = first as State
                val hPx = second as Array<Pair<*, *>>
                val drawScope = arg as w2.l0_2
                drawScope.a()
                // Reads the high 32 bits of drawScope.c.d() as float bits, then adds amount.
                val edgePx = Float.fromBits((drawScope.c.d() shr 32).toInt()) + amount
                // With value 0.5, that float 100 and amount 20, edgePx is 120 and baseX is 40, so
                // the span is 40 to 60; value 0 starts it at -20.
                val baseX = (value.getValue() as Number).toFloat() * edgePx - amount
                // Gradient start and end are offsets packed as (x, y) float bits.
                f2.d_2.x0(
                    drawScope,
                    io.sentry.util.h_2.n(
                        *hPx.copyOf(3),
                        (baseX.toRawBits().toLong() shl 32) or (0f.toRawBits().toLong() and 0xffffffffL),
                        ((baseX + amount).toRawBits().toLong() shl 32) or (0f.toRawBits().toLong() and 0xffffffffL)
                    ),
                    0L, 0L, 0f, null, null, 6, 62
                )
                Unit
            }
            4 -> {
                val firstState = first as State
                val secondState = second as State
                val layerScope = arg as d2.v0_2
                layerScope.b((firstState.getValue() as Number).toFloat())
                // The second state feeds both of the next two calls, each scaled by amount, so 0.5
                // with amount 2 gives 1.
                layerScope.q((secondState.getValue() as Number).toFloat() * amount)
                layerScope.u((secondState.getValue() as Number).toFloat() * amount)
                Unit
            }
            5 -> {
                val viewportView = first as View
                val scrollY = second as g1.n1_2
                val coordinates = arg as u2.a0
                // Clamped at zero: d of 900, height 800 and amount 16 give 116, while d of 500
                // gives 0.
                scrollY.i((u2.d0_2.e(coordinates, true).d - viewportView.height + amount).coerceAtLeast(0f))
                Unit
            }
            else -> {
                val animatable = first as v.c_2
                val scope = second as CoroutineScope
                // Launches only when the current value differs from amount, so a repeat with the
                // same target starts nothing.
                if ((animatable.e.getValue() as Number).toFloat() != amount) {
                    scope.launch(block = d3.d_2(animatable, amount, null, 2) as suspend CoroutineScope.() -> Unit)
                }
                y5.w1_2()
            }
        }
    }
}
