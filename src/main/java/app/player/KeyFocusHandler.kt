package app.player

import android.view.KeyEvent
import com.sysalin.tv.domain.model.MetaPreview
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.util.KeyEventWrapper
import app.ui.detail.SelectKeyPredicate3
import app.ui.detail.ToggleOnClickAction
import app.ui.detail.AddonRepository
import app.core.LongPressDetector

/**
 * By kind, handles focus changes (0), item selection (1) or key events for a long-press menu (any
 * other kind).
 */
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
            0 -> {
                val state = value as BoolState
                // expandedState follows focus on every call. The index is written only on gaining
                // focus, and only if it differs from the value captured at construction.
                expandedState.value = state.isTrue()
                if (state.isTrue()) {
                    val current = extra as Int?
                    if (current == null || index != current) {
                        (indexState as MutableState<Any?>).value = index
                    }
                }
                return Unit
            }
            1 -> {
                val preview = value as MetaPreview
                (expandedState.value as (MetaPreview) -> Unit)(preview)
                val counter = extra as MutableIntState
                counter.intValue = index
                (indexState as MutableState<Any?>).value.let { (it as (Int) -> Unit)(index) }
                return Unit
            }
            else -> {
                val event = (value as KeyEventWrapper).event
                val onSelect = extra as (Int) -> Unit
                return when {
                    // Menu down is checked before the detector, so the detector never sees it; it
                    // opens the menu and selects at once.
                    event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_MENU -> {
                        expandedState.value = true
                        onSelect(index)
                        true
                    }
                    (indexState as LongPressDetector).handleKeyEvent(
                        event,
                        SelectKeyPredicate3.selectKey,
                        ToggleOnClickAction(kind = 0, onToggle = onSelect, value = index, state = expandedState),
                    ) -> {
                        // When the detector consumes the event, an up also clears the expanded
                        // state.
                        if (event.action == KeyEvent.ACTION_UP) expandedState.value = false
                        true
                    }
                    // While expanded, the release of a select or Menu key closes it and is
                    // consumed.
                    event.action == KeyEvent.ACTION_UP &&
                        (expandedState.value as Boolean) &&
                        (AddonRepository.isSelectKeyCode(event.keyCode) || event.keyCode == KeyEvent.KEYCODE_MENU) -> {
                        expandedState.value = false
                        true
                    }
                    else -> false
                }
            }
        }
    }
}
