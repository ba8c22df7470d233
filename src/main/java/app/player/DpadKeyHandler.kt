/*
 * Moves a selected index through a horizontal addon row in response to D-pad keys, and throttles
 * held-key repeats. Only key-down events count. Back goes to an optional callback. Left and Right
 * compute a neighbouring index and pass it, with the shared selection, focus and list state, to
 * setSelectedAddonIndex. Every other key is left unhandled.
 */
package app.player

import android.os.SystemClock
import java.util.concurrent.atomic.AtomicLong
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import kotlinx.coroutines.CoroutineScope

/**
 * Implementing (KeyEvent) -> Boolean lets an instance be passed directly as a key-event callback.
 * The repeat timestamp lives in the passed AtomicLong, so it lasts as long as the caller keeps
 * that object.
 */
class DpadKeyHandler(
    private val lastRepeatTime: AtomicLong,
    private val onBack: (() -> Unit)?,
    private val wrapAround: Boolean,
    private val items: List<AddonItem>,
    private val isReversed: Boolean,
    private val selectedIndex: MutableState<Int>,
    private val scope: CoroutineScope,
    private val onSelect: (Int) -> Unit,
    private val focusState: MutableState<Int>,
    private val listState: LazyListState,
    private val keys: List<*>
) : (KeyEvent) -> Boolean {
    override fun invoke(wrapper: KeyEvent): Boolean {
        // In Android's KeyEvent, action 0 is key down. Key-up and other actions return false, so
        // they reach other handlers.
        if (wrapper.nativeKeyEvent.action != 0) return false
        // Repeats that arrive within 112 ms of the last accepted repeat are consumed without
        // moving. The first press is never throttled, because only repeats read or write
        // lastRepeatTime.
        if (wrapper.nativeKeyEvent.repeatCount > 0) {
            val now = SystemClock.uptimeMillis()
            if (now - lastRepeatTime.get() < 112L) return true
            lastRepeatTime.set(now)
        }
        if (Key(wrapper.nativeKeyEvent.keyCode) == Key.Back) {
            // With no onBack, Back falls through to the when below and returns false, leaving it
            // to other handlers.
            onBack?.let {
                it.invoke()
                return true
            }
        }
        // Valid indices run from 0 to safeItemCount inclusive, and wrapAround widens that range by
        // one slot. For example, 4 items give a top index of 4 without wrapAround and 5 with it.
        val safeItemCount = if (wrapAround) items.size + 1 else items.size
        val currentIndex = intStateValue(selectedIndex).coerceIn(0, safeItemCount)
        val key = Key(wrapper.nativeKeyEvent.keyCode)
        return when {
            key == Key.DirectionLeft -> {
                // isReversed swaps the directions, so Left increases the index and Right decreases
                // it.
                if (isReversed) {
                    if (currentIndex < safeItemCount) {
                        setSelectedAddonIndex(
                            wrapAround = wrapAround,
                            scope = scope,
                            items = items,
                            onSelect = onSelect,
                            selectedIndex = selectedIndex,
                            focusState = focusState,
                            listState = listState,
                            keys = keys,
                            targetIndex = currentIndex + 1
                        )
                    }
                } else if (currentIndex > 0) {
                    setSelectedAddonIndex(
                        wrapAround = wrapAround,
                        scope = scope,
                        items = items,
                        onSelect = onSelect,
                        selectedIndex = selectedIndex,
                        focusState = focusState,
                        listState = listState,
                        keys = keys,
                        targetIndex = currentIndex - 1
                    )
                }
                // Left and Right are consumed even at the edge of the range, so these keys never
                // move focus out of the row.
                true
            }
            key == Key.DirectionRight -> {
                if (isReversed) {
                    if (currentIndex > 0) {
                        setSelectedAddonIndex(
                            wrapAround = wrapAround,
                            scope = scope,
                            items = items,
                            onSelect = onSelect,
                            selectedIndex = selectedIndex,
                            focusState = focusState,
                            listState = listState,
                            keys = keys,
                            targetIndex = currentIndex - 1
                        )
                    }
                } else if (currentIndex < safeItemCount) {
                    setSelectedAddonIndex(
                        wrapAround = wrapAround,
                        scope = scope,
                        items = items,
                        onSelect = onSelect,
                        selectedIndex = selectedIndex,
                        focusState = focusState,
                        listState = listState,
                        keys = keys,
                        targetIndex = currentIndex + 1
                    )
                }
                true
            }
            else -> false
        }
    }
}
