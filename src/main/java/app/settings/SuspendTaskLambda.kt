package app.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.data.remote.api.AnimeSkipRequest
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.CustomThemeColors
import com.sysalin.tv.domain.model.SettingsUiStyle
import com.sysalin.tv.domain.model.availableAppThemes
import com.sysalin.tv.domain.model.resolveCustomThemeColors
import app.errors.getFailureReason
import app.focus.restoreFocus
import dagger.hilt.android.EntryPointAccessors

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

internal suspend fun AnimeSkipViewModel.collectToasts(context: Context, genericErrorMessage: String) {
    events.collect(ToastCollector(context, 0, genericErrorMessage))
}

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

internal suspend fun AppSettingsHolder.applyStyleChange(styles: Map<SettingsUiStyle, FocusRequester>, style: SettingsUiStyle) {
    // The flag is consumed even when the style has no requester in the map.
    val shouldRestoreFocus = pendingFocusRestore
    pendingFocusRestore = false
    if (shouldRestoreFocus) {
        styles[style]?.let { restoreFocus(2, it) }
    }
}

internal suspend fun Context.clearCwEnrichCacheTask(cwEnrichCacheCleared: MutableState<Boolean>) {
    val cache =
        EntryPointAccessors.fromApplication(
            applicationContext,
            CatalogFlowFactory::class.java,
        )
            .cwEnrichCacheMethod()
    withContext(Dispatchers.IO) { cache.clear() }
    // Set only after the clear returns, so it stays unchanged if the clear throws.
    cwEnrichCacheCleared.value = true
}
