/*
 * Handles a click by kind, casting its four untyped slots to whatever that kind needs. Kind 0
 * applies a theme choice, and kind 2 stores a quick-action value and starts a library load. Any
 * value other than 0, 1 or 2 opens a cloud item according to how many playable files it has.
 * Callers fill the slots, so a slot of the wrong type throws ClassCastException on the click, not
 * at construction.
 */
package app.settings

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.library2.LibraryViewModel
import app.ui.profile.IntentBlock
import com.sysalin.tv.domain.model.LibraryEntry
import kotlinx.coroutines.launch
import app.welvelix.WelveLixItem
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.AppTheme

/** The theme item (SettingsListItemContent kind 2) names this lambda ThemeSelectHandler, with the kind first. */
internal typealias ThemeSelectHandler = SettingsActionLambda

// Lambda descriptor: () -> Unit
internal class SettingsActionLambda(
    val captured: Any?,
    val host: Any?,
    val extra: Any?,
    val state: Any?,
    val kind: Int,
) : () -> Unit {

    /**
     * Kind-first form; state and extra swap places, so the fourth argument here becomes state and
     * the fifth becomes extra in the primary constructor.
     */
    constructor(
        kind: Int,
        captured: Any?,
        host: Any?,
        state: Any?,
        extra: Any?,
    ) : this(captured, host, extra, state, kind)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                val theme = captured as AppTheme
                // A custom theme is not sent to the view model; instead both flags are set to true
                // so the caller's UI can react.
                if (theme == AppTheme.CUSTOM) {
                    val customColors = state as MutableState<Boolean?>
                    customColors.value = true
                    val showColorPicker = extra as MutableState<Boolean?>
                    showColorPicker.value = true
                } else {
                    (host as ThemeSettingsViewModel).onEvent(SelectTheme(theme))
                }
                return
            }
            2 -> {
                val newState = captured
                // The UI state is updated first, so it changes even when no load is started below.
                val quickActionUiState = state as MutableState<String>
                quickActionUiState.value = newState as String
                val viewModel = host as LibraryViewModel
                val item = extra as LibraryEntry
                val id = item.id
                val type = item.type
                // A blank id, or one already in pendingKeys, starts nothing; otherwise the
                // previous loadJob is cancelled before the new launch, so loadJob holds at most
                // one job.
                if (!id.isBlank() && !viewModel.pendingKeys.contains(id)) {
                    viewModel.loadJob?.cancel()
                    viewModel.loadJob = viewModel.viewModelScope.launch(
                        block = IntentBlock(viewModel, id, type, null, 27)
                    )
                }
            }
            // Kind 1 stands in left-out SettingsActionLambdaPending.kt: CollectionEditorUiState has no sortMode.
            1 -> TODO("SettingsActionLambda kind $kind: see SettingsActionLambdaPending.kt")
            else -> {
                val viewModel = host as LibraryViewModel
                val item = captured as WelveLixItem
                val files = item.playableFiles
                // One file resolves that file's share reference and hands the result to the
                // callback in extra; zero files shows the no-playable-files error; two or more
                // store the item in the state slot for the caller to handle.
                when (files.size) {
                    1 -> viewModel.resolveCloudFileShareReference(item, files.first(), extra as Function1<Any?, Unit>)
                    0 -> viewModel.showError(viewModel.context.getString(R.string.cloud_library_no_playable_files))
                    else -> (state as MutableState<WelveLixItem?>).value = item
                }
            }
        }
    }
}
