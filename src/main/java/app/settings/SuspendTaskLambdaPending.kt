// Only a frame for members of app/settings/SuspendTaskLambda.kt moved aside unchanged: submitApiKey (it repeats
// AnimeSkipViewModel.submitApiKey over names the view model lacks: validatingState, eventFlowMutable, dataStore.setApiKey),
// restorePendingFocus and applyStyleChange (app.focus.restoreFocus is in no file), toggleGenre (LayoutSettingsViewModel
// and homeplugsetting are in no file) and saveKeyWithErrors (SettingsViewModel2's repository has no saveKey, the view
// model no mutableErrorMessage); the package and imports are only a frame.
package app.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.domain.model.SettingsUiStyle
import app.errors.getFailureReason
import app.focus.restoreFocus

import java.util.concurrent.CancellationException

internal suspend fun AnimeSkipViewModel.submitApiKey(key: String, onSuccess: () -> Unit) {
    validatingState.value = true
    val isValid = animeSkipApi.validateApiKey(key)
    // Reset before branching, so the validating flag is cleared whether the key was accepted or
    // not.
    validatingState.value = false
    if (isValid) {
        dataStore.setApiKey(key)
        onSuccess()
    } else {
        eventFlowMutable.tryEmit(Unit)
    }
}

internal suspend fun FocusRequester.restorePendingFocus(
    isOpen: MutableState<Boolean>,
    pendingFocus: MutableState<Boolean>,
) {
    if (!isOpen.value && pendingFocus.value) {
        // The flag is cleared before restoring, so one pending request leads to at most one
        // restore.
        pendingFocus.value = false
        restoreFocus(2, this)
    }
}

internal suspend fun LayoutSettingsViewModel.toggleGenre(genre: String) {
    val current = uiState.value.homeplugsetting.toMutableList()
    if (genre in current) current.remove(genre) else current.add(genre)
    layoutPreferenceDataStore.saveHomePlugSetting(current)
}

internal suspend fun SettingsViewModel2.saveKeyWithErrors(key: String, onError: (String) -> Unit) {
    try {
        repository.saveKey(key)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        onError(getFailureReason(e))
    } finally {
        mutableErrorMessage.value = null
    }
}

internal suspend fun ThemeSettingsViewModel.applyStyleChange(styles: Map<SettingsUiStyle, FocusRequester>, style: SettingsUiStyle) {
    // The flag is consumed even when the style has no requester in the map.
    val shouldRestoreFocus = pendingFocusRestore
    pendingFocusRestore = false
    if (shouldRestoreFocus) {
        styles[style]?.let { restoreFocus(2, it) }
    }
}
