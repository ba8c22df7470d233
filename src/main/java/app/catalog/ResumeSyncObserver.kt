/*
 * Reacts only to ON_RESUME. When modeFlow is Collections or CatalogOrder, it launches
 * CatalogSyncLambda with the matching focus target and stops there. Otherwise, if enabled, it
 * calls onIdle only when the screen is fully idle.
 */
package app.catalog

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * On resume, moves focus to the target selected by [modeFlow] if there is one;
 * otherwise, when enabled and nothing is in progress, calls [onIdle].
 */
internal class ResumeSyncObserver(
    private val primaryTarget: FocusRequester,
    private val secondaryTarget: FocusRequester,
    private val coroutineScope: CoroutineScope,
    private val onIdle: () -> Unit,
    private val modeFlow: MutableState<AddonLoadState?>,
    private val enabledFlow: MutableState<Boolean>,
    private val uiStateFlow: MutableState<AddonManagerUiState>,
    private val busyFlow: MutableState<Boolean>,
    private val serverUrlFlow: MutableState<String?>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_RESUME) return
        // Any other mode value, including null, gives no target and falls through to the idle
        // check.
        val target = when (modeFlow.value) {
            AddonLoadState.Collections -> primaryTarget
            AddonLoadState.CatalogOrder -> secondaryTarget
            else -> null
        }
        if (target != null) {
            @Suppress("UNCHECKED_CAST")
            coroutineScope.launch { CatalogSyncLambda(0, target, modeFlow as MutableState<Any?>)(this) }
            return
        }
        if (enabledFlow.value) {
            val state = uiStateFlow.value
            // All four conditions must hold: QR mode is off, no preview is pending, nothing is
            // busy and there is no server URL. Any one of them blocks onIdle.
            if (!state.isQrModeActive && state.pendingChange == null && !busyFlow.value && serverUrlFlow.value == null) {
                onIdle()
            }
        }
    }
}
