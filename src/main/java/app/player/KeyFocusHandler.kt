/*
 * Wraps per-index focus logic as one function object whose behaviour is chosen by the secondary
 * constructor, which fixes kind. For kind 1 the argument is a MetaPreview, which is passed to the
 * callback held in the first state. The shared counter then records this item's index, and the
 * callback held in the second state receives that index.
 */
package app.player

import com.sysalin.tv.domain.model.MetaPreview
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.core.LongPressDetector

class KeyFocusHandler private constructor(
    private val kind: Int,
    private val index: Int,
    private val expandedState: MutableState<Any?>,
    private val indexState: Any?,
    private val extra: Any?,
) : (Any?) -> Any? {

    constructor(
        index: Int,
        current: Int?,
        focusedState: MutableState<Any?>,
        indexState: MutableState<Any?>,
    ) : this(0, index, focusedState, indexState, current)

    /**
     * Maps to kind 1: onFocusState becomes the state whose value is the preview callback,
     * onIndexState the one holding the index callback, and counter is kept as extra.
     */
    constructor(
        counter: MutableIntState,
        index: Int,
        onFocusState: MutableState<Any?>,
        onIndexState: MutableState<Any?>,
    ) : this(1, index, onFocusState, onIndexState, counter)

    constructor(
        onSelect: (Int) -> Unit,
        index: Int,
        detector: LongPressDetector,
        pressedState: MutableState<Any?>,
    ) : this(2, index, pressedState, detector, onSelect)

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> TODO("KeyFocusHandler kind 0: see KeyFocusHandlerPending.kt")
            1 -> {
                val preview = value as MetaPreview
                (expandedState.value as (MetaPreview) -> Unit)(preview)
                val counter = extra as MutableIntState
                // This is written before the index callback runs, so that callback already sees
                // the counter holding this index.
                counter.intValue = index
                (indexState as MutableState<Any?>).value.let { (it as (Int) -> Unit)(index) }
                // Always returns Unit, so the caller gets no handled flag back.
                return Unit
            }
            // Kinds 0 and 2 stand in left-out KeyFocusHandlerPending.kt: BoolState, KeyEventWrapper,
            // SelectKeyPredicate3.selectKey, AddonRepository.isSelectKeyCode and that ToggleOnClickAction form exist in no file.
            else -> TODO("KeyFocusHandler kind $kind: see KeyFocusHandlerPending.kt")
        }
    }
}
