/*
 * Scrolls the list so the item tied to each emitted focus key ends fully inside the viewport. The
 * key is matched against ShowControlsAction or ExperienceModeItem payloads among the pager's
 * items. After a 50 ms wait, that item's visible layout entry is compared with the viewport end.
 * focusState is true during the scroll and is reset in a finally block, even if the scroll throws
 * or is cancelled.
 */
package app.home

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class FocusScrollCollector(
    private val pager: CatalogGroup,
    private val listState: f0.i0_2,
    private val offset: Int,
    private val scrollTarget: t3.c_2,
    private val focusState: MutableState,
) : FlowCollector<String?> {

    suspend fun scrollToItemByKey(key: String?) {
        val actualKey = key ?: return
        val targetIndex = pager.items.indexOfFirst { item ->
            when (val payload = item.payload) {
                is ShowControlsAction -> payload.focusKey == actualKey
                is ExperienceModeItem -> payload.focusKey == actualKey
                else -> false
            }
        }
        if (targetIndex < 0) return
        delay(50)
        val layoutInfo = listState.h()
        // Null keys, unmatched keys and items that are not currently laid out cause no scroll.
        val itemInfo = (layoutInfo.k as Iterable<*>).find { (it as f0.v_2).a == targetIndex } as f0.v_2? ?: return
        val viewportEnd = layoutInfo.m
        val itemEnd = itemInfo.l + offset
        if (itemEnd > viewportEnd) {
            // Example: an item ending at 1100, offset included, in a viewport ending at 1080
            // scrolls by 20 plus scrollTarget.I(15).
            val overshoot = (itemEnd - viewportEnd) + scrollTarget.I(15)
            focusState.value = true
            try {
                z.v1_2.b(listState, overshoot)
            } finally {
                focusState.value = false
            }
        }
    }

    override suspend fun emit(value: String?) {
        scrollToItemByKey(value)
    }
}
