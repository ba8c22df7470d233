/*
 * Flips one boolean in UpdateUiState, chosen by mode, and saves it. The new value is the opposite
 * of the value in the state snapshot held by the caller. The viewModel's uiState is updated first,
 * and then a save job is launched in the scope returned by androidx.lifecycle.v0_2.i(viewModel),
 * so the state already shows the new value before the job starts.
 */
package app.settings

import jobs.SaveBannerSettingJob
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import viewmodel.SaveSettingJob
import androidx.compose.runtime.MutableState
import app.update.UpdateUiState
import app.update.UpdateViewModel

class ToggleStateAction(
    val viewModel: UpdateViewModel,
    val state: MutableState<*>,
    val mode: Int
) : Function0<Unit> {
    override fun invoke() {
        when (mode) {
            0 -> {
                val ubEnabled = (state.value as UpdateUiState).updateBannerEnabled
                val enabled = !ubEnabled
                val viewModel = this.viewModel
                val uiState = viewModel.uiState
                // This compares against the live uiState, not the snapshot; if the snapshot shows
                // false while uiState already holds true, enabled is true and updateChannelChanged
                // is false.
                val updateChannelChanged = (uiState.value as UpdateUiState).updateBannerEnabled != enabled
                // Turning the banner off also clears its linked options
                uiState.update {
                    val current = it as UpdateUiState
                    current.copy(
                        linkedOptionEnabled = if (!ubEnabled) current.linkedOptionEnabled else false,
                        linkedExtraOptionEnabled = if (!ubEnabled) current.linkedExtraOptionEnabled else false,
                        updateBannerEnabled = enabled
                    )
                }
                androidx.lifecycle.v0_2.i(viewModel).launch(
                    block = SaveBannerSettingJob(viewModel, enabled, updateChannelChanged, null)
                        as suspend CoroutineScope.() -> Unit
                )
            }
            1 -> {
                val enabled = !(state.value as UpdateUiState).useDirectImages
                val viewModel = this.viewModel
                viewModel.uiState.update {
                    (it as UpdateUiState).copy(useDirectImages = enabled)
                }
                androidx.lifecycle.v0_2.i(viewModel).launch(
                    block = SaveSettingJob(viewModel, enabled, null, 0) as suspend CoroutineScope.() -> Unit
                )
            }
            else -> {
                // Any mode other than 0 and 1, negatives included, toggles
                // showCastExpandedByDefault; mode 1 passes 0 to SaveSettingJob and this branch
                // passes 1.
                val enabled = !(state.value as UpdateUiState).showCastExpandedByDefault
                val viewModel = this.viewModel
                viewModel.uiState.update {
                    (it as UpdateUiState).copy(showCastExpandedByDefault = enabled)
                }
                androidx.lifecycle.v0_2.i(viewModel).launch(
                    block = SaveSettingJob(viewModel, enabled, null, 1) as suspend CoroutineScope.() -> Unit
                )
            }
        }
    }
}
