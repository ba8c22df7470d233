/*
 * Shows up to three picker dialogs, one for each Boolean flag that is true, so more than one can
 * be open at the same time. Each dialog goes through ChoiceDialog, which scrolls to the stored
 * value, calls the given handler with the picked code and then clears its flag. The handlers write
 * in coroutines on a scope remembered with this composable. The subtitle pick goes through
 * NameCoroutine, the audio language straight into the player settings' preferences, and the
 * decoder priority through a transaction with PrefsWriteLambda.
 */
package app.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.datastore.preferences.core.edit
import app.async.AppHelpers
import app.theme.AppSpacing
import app.ui.SettingsDialog
import com.sysalin.tv.R
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.PrefsWriteLambda
import kotlinx.coroutines.launch

/**
 * The lists behind the subtitles and audio card's rows (SubtitleAudioSettingsGroup): the subtitle
 * language, the audio language (or the device's) and the audio decoder priority. A pick is stored
 * and closes its list.
 */
@Composable
fun SubtitleAudioDialogs(
    viewModel: PlayerSettingsViewModel,
    settings: PlayerSettings,
    subtitleLanguageState: MutableState<Boolean>,
    audioLanguageState: MutableState<Boolean>,
    decoderState: MutableState<Boolean>,
) {
    val scope = rememberCoroutineScope()
    val store = viewModel.playerSettingsStore
    if (subtitleLanguageState.value) {
        ChoiceDialog(stringResource(R.string.essential_subtitle_language), tmdbLanguageOptions, settings.subtitles.preferredLanguage, subtitleLanguageState) { code ->
            // The language setter: NameCoroutine 0 stores the pick (or "none").
            scope.launch(block = NameCoroutine(viewModel, code, 0))
        }
    }
    if (audioLanguageState.value) {
        // The device entry is put first, so a stored value of device selects index 0 and the list
        // opens at its top.
        val options = listOf(LanguageOption("device", stringResource(R.string.language_device))) + tmdbLanguageOptions
        ChoiceDialog(stringResource(R.string.essential_audio_language), options, settings.preferredAudioLanguage, audioLanguageState) { code ->
            scope.launch { PlayerSettingsDataStore.dataStoreOf(store).edit { it[store.preferredAudioLanguageKey] = code } }
        }
    }
    if (decoderState.value) {
        // Codes are the list indices as text, matched against decoderPriority.toString() and
        // parsed back with toInt(); the label at index 2 has code 2.
        val options = DeviceMemory.decoderPriorityLabels.mapIndexed { index, label -> LanguageOption(index.toString(), stringResource(label)) }
        ChoiceDialog(stringResource(R.string.audio_decoder_priority), options, settings.decoderPriority.toString(), decoderState) { code ->
            scope.launch { AppHelpers.runInTransaction(PlayerSettingsDataStore.dataStoreOf(store), PrefsWriteLambda(store, code.toInt(), 8)) }
        }
    }
}

@Composable
private fun ChoiceDialog(title: String, options: List<LanguageOption>, selected: String, open: MutableState<Boolean>, onPick: (String) -> Unit) {
    // indexOfFirst gives -1 when no option has the stored code, and coerceAtLeast turns that into
    // 0, so the list then opens at its first item.
    val initialIndex = options.indexOfFirst { it.code == selected }.coerceAtLeast(0)
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = initialIndex)
    val focusRequester = remember { FocusRequester() }
    // Dismissing only clears the flag and stores nothing.
    SettingsDialog(onDismissRequest = { open.value = false }, title = title, scrollable = false) {
        Column {
            SysalinDialogBody(AppSpacing.sm, listState, options, selected, initialIndex, { code ->
                onPick(code as String)
                open.value = false
            }, focusRequester)(this)
        }
    }
}
