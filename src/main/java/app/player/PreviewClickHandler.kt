/*
 * One callable type serves two callbacks, chosen by kind. Kind 0 requests focus on a
 * FocusRequester at most once, using triggered as a latch. Any other kind records preview card
 * data for the clicked item and then forwards the item.
 */
package app.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.home.HomeContentLayout
import com.sysalin.tv.domain.model.MetaPreview

/**
 * Handles preview clicks and one-time focus requests.
 */
internal class PreviewClickHandler(
    private val kind: Int,
    private val enabled: Boolean,
    private val compact: Boolean,
    private val callback: Any,
    private val triggered: MutableState<Any?>
) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        when (kind) {
            0 -> {
                val keyEvent = event as ItemPayload
                // Focus is requested only when enabled, not compact and not yet triggered. The
                // latch is set before the request, and runCatching drops any exception from
                // requestFocus, so a failed request is not retried.
                if (enabled && !compact && triggered.value != true) {
                    triggered.value = true
                    runCatching { (callback as FocusRequester).requestFocus() }
                }
            }
            else -> {
                val cb = callback as (MetaPreview) -> Unit
                val item = event as MetaPreview
                if (enabled) {
                    triggered.value = HomeContentLayout.toPreviewCardData(
                        item = item,
                        compact = compact,
                        imageBlurred = false
                    )
                }
                // The callback runs even when disabled; only the stored preview depends on
                // enabled.
                cb(item)
            }
        }
    }
}
