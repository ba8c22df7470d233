package app.settings

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable

/** The scroll mark the integration hub's list draws over itself (IntegrationSettingsItems). */
object PlaybackController {
    /** Shown while [state]'s list has more below its last visible item. */
    @Composable
    fun ScrollIndicator(state: LazyListState) = components.ScrollIndicator(state)
}
