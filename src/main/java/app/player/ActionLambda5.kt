/*
 * Packs six callbacks into one Function1: kind picks the branch in invoke, and four untyped slots
 * plus the enabled flag hold what that branch captured. The secondary constructors fix kinds 2, 3
 * and 5 and reorder their arguments into the slots. Kinds 0, 1 and 4 come only through the primary
 * constructor. Each branch casts the slots and its single argument back to concrete types, so a
 * slot holding the wrong type makes invoke throw ClassCastException. Every branch returns Unit
 * except kind 4, which returns a DisposableLambda.
 */
package app.player

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import app.catalog.CatalogFocus
import app.catalog.CatalogRowState
import app.lists.IndexedKeyLambda
import app.lists.ItemKeyLambda
import app.lists.ListItemLambda
import app.screens.LifecycleCallbacks
import app.screens.ResumeObserver
import app.screens.RowItemsLambda
import com.sysalin.tv.domain.model.MetaPreview

class ActionLambda5(
    val kind: Int,
    val firstValue: Any?,
    val secondValue: Any?,
    val thirdValue: Any?,
    val fourthValue: Any?,
    val enabled: Boolean,
) : Function1<Any?, Any?> {

    /**
     * The focus requester goes into firstValue and items into secondValue, so branch 2 reads items
     * from secondValue, not from the first slot.
     */
    constructor(
        items: List<*>?,
        enabled: Boolean,
        selectedIndex: Int?,
        focusRequester: FocusRequester?,
        state: MutableState?,
    ) : this(2, focusRequester, items, selectedIndex, state, enabled)

    constructor(
        shape: RoundedCornerShape?,
        first: FocusRequester?,
        enabled: Boolean,
        second: FocusRequester?,
        modifier: Modifier?,
    ) : this(3, first, second, shape, modifier, enabled)

    /**
     * Kind 5 is served by the else branch of invoke, and so is any kind above 4.
     */
    constructor(
        rowState: CatalogRowState?,
        enabled: Boolean,
        focusTarget: MutableState?,
        previewState: MutableState?,
        onItemSelected: MutableState?,
    ) : this(5, rowState, focusTarget, previewState, onItemSelected, enabled)

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val first = firstValue as FocusRequester
            val second = secondValue as FocusRequester
            val third = thirdValue as FocusRequester?
            val fourth = fourthValue as FocusRequester?
            val properties = p1 as b2.t_2
            // The receiver gets enabled, then first, then second; third and fourth are passed only
            // when they are non-null.
            properties.c(enabled)
            properties.h(first)
            properties.d(second)
            if (third != null) {
                properties.b(third)
            }
            if (fourth != null) {
                properties.a(fourth)
            }
            Unit
        }

        1 -> {
            val focused = (firstValue as v.h0_2).e
            val origin = secondValue as MutableState
            val scale = thirdValue as State
            val alpha = fourthValue as State
            val layer = p1 as d2.v0_2
            var scaleY = 0.8f
            var alphaValue = 1.0f
            // When enabled is true the value is 1.0 if focused and 0.8 otherwise; when enabled is
            // false it comes from the scale state, so a scale of 0.9 gives 0.9.
            layer.q(
                if (!enabled) (scale.value as Number).toFloat()
                else if (focused.value as Boolean) 1.0f else 0.8f
            )
            if (!enabled) {
                scaleY = (scale.value as Number).toFloat()
            } else if (focused.value as Boolean) {
                scaleY = 1.0f
            }
            layer.u(scaleY)
            // Alpha follows the same split: enabled and focused keeps 1.0, enabled and unfocused
            // gives 0.0, and disabled reads the alpha state.
            if (!enabled) {
                alphaValue = (alpha.value as Number).toFloat()
            } else if (!(focused.value as Boolean)) {
                alphaValue = 0.0f
            }
            layer.b(alphaValue)
            // origin.value must hold a d2.b1, and its a field is passed on.
            layer.B((origin.value as d2.b1).a)
            Unit
        }

        2 -> {
            val items = secondValue as List<*>
            val selectedIndex = thirdValue as Int?
            val focusRequester = firstValue as FocusRequester?
            val state = fourthValue as MutableState?
            val scope = p1 as f0.i_2
            // When the key lambda is non-null, item keys come from an IndexedKeyLambda over items
            // starting at 0; otherwise itemKey stays null.
            val key: ItemKeyLambda? = ItemKeyLambda.INSTANCE
            val count = items.size
            val itemKey = if (key != null) IndexedKeyLambda(items, 0, key) else null
            val contentType = IndexLambda(items, 13)
            val itemContent = ListItemLambda(items, enabled, selectedIndex, focusRequester, state)
            // count is items.size at the moment of this call; the item content, which carries
            // enabled, selectedIndex, focusRequester and state, is wrapped by q1.t_2 with a fixed
            // integer before scope.q receives it.
            scope.q(count, itemKey, contentType, q1.t_2(802480018, itemContent, true))
            Unit
        }

        3 -> {
            val shape = thirdValue as RoundedCornerShape?
            val first = firstValue as FocusRequester?
            val second = secondValue as FocusRequester?
            val modifier = fourthValue as Modifier?
            val scope = p1 as f0.i_2
            val content = RowItemsLambda(shape, first, enabled, second, modifier)
            // Content from RowItemsLambda goes to f0.i_2.r, with 3 and 6 as fixed arguments.
            f0.i_2.r(scope, 3, null, q1.t_2(77687119, content, true), 6)
            Unit
        }

        4 -> {
            val active = firstValue as MutableState
            val owner = secondValue as androidx.lifecycle.x_2
            val resumed = thirdValue as MutableState
            val callbacks = fourthValue as LifecycleCallbacks?
            p1 as g1.c0_2
            // Already resumed when the effect starts: mark it right away.
            if (enabled && (active.value as Boolean) &&
                (owner.lifecycle as androidx.lifecycle.z_2).d.a(androidx.lifecycle.p_2.RESUMED)
            ) {
                resumed.value = true
            }
            // The observer receives the same callbacks, flag and both states; the returned
            // DisposableLambda keeps the owner and the observer.
            val observer = ResumeObserver(callbacks, enabled, active, resumed)
            owner.lifecycle.a(observer)
            DisposableLambda(owner, observer, 20)
        }

        else -> {
            val rowState = firstValue as CatalogRowState
            val focusTarget = secondValue as MutableState
            val previewState = thirdValue as MutableState
            val onItemSelected = fourthValue as MutableState
            val item = p1 as MetaPreview
            // focusTarget and previewState change only when the row's tracksFocus and
            // tracksPreview flags are set; the selection callback is read from its state at call
            // time and runs on every call.
            if (rowState.tracksFocus) {
                focusTarget.value = CatalogFocus.focusTarget(item, rowState.rowKey, enabled)
            }
            if (rowState.tracksPreview) {
                previewState.value = item
            }
            (onItemSelected.value as Function1<Any?, Any?>).invoke(item)
            Unit
        }
    }
}
