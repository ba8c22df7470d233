// Only a frame for kinds 0 and 2 of app.player.KeyFocusHandler (KeyFocusHandler.kt) moved aside unchanged: they need
// BoolState, app.util.KeyEventWrapper, SelectKeyPredicate3.selectKey, AddonRepository.isSelectKeyCode and a
// ToggleOnClickAction(kind, onToggle, value, state) form that no file of src or stubs declares; the class and when
// lines are only a frame.
package app.player

import android.view.KeyEvent
import androidx.compose.runtime.MutableState
import app.util.KeyEventWrapper
import app.ui.detail.SelectKeyPredicate3
import app.ui.detail.ToggleOnClickAction
import app.ui.detail.AddonRepository
import app.core.LongPressDetector

/**
 * Branches on kind, and the stored values change meaning with it: for kind 0, indexState is a
 * MutableState and extra an Int?, while for any other kind indexState is a LongPressDetector and
 * extra an (Int) -> Unit callback.
 */
internal class KeyFocusHandlerPending(
    private val kind: Int,
    private val index: Int,
    private val expandedState: MutableState<Any?>,
    private val indexState: Any?,
    private val extra: Any?,
) {
    fun invokePending(value: Any?): Any? {
        when (kind) {
            0 -> {
                val state = value as BoolState
                // expandedState mirrors the incoming state on every call, whether it turned true
                // or false.
                expandedState.value = state.isTrue()
                if (state.isTrue()) {
                    // The index is written only when the state is true and differs from extra (or
                    // extra is null): index 3 with extra 3 writes nothing, and index 3 with extra
                    // 5 writes 3.
                    val current = extra as Int?
                    if (current == null || index != current) {
                        (indexState as MutableState<Any?>).value = index
                    }
                }
                return Unit
            }
            else -> {
                val event = (value as KeyEventWrapper).event
                val onSelect = extra as (Int) -> Unit
                // The branches are tried in order, so the long-press detector only sees an event
                // that is not a MENU press-down.
                return when {
                    // A MENU key-down opens the state and reports this item's index through the
                    // callback, then consumes the event.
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
                        // An event the detector handles closes the state only on key-up; a handled
                        // key-down leaves expandedState as it was.
                        if (event.action == KeyEvent.ACTION_UP) expandedState.value = false
                        true
                    }
                    // Releasing select or MENU while expanded closes the state and consumes the
                    // release, unless the detector has already handled it above.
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
