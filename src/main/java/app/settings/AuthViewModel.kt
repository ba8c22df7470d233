package app.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AuthManager
import app.profile.ProfileManager
import com.sysalin.tv.data.local.DebugSettingsDataStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.LibraryMutationStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.domain.model.MemberTier
import com.sysalin.tv.domain.model.SavedLibraryItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The debug settings (the settings tab's debug section): the account-tab and sync-code switches
 * (DebugSettingsDataStore), the Compose highlighter (layout preferences) and buffer logs (player
 * settings), library items generated for tests of long lists, and an email sign-in. Each event is
 * run by DebugActionLambda's case for its type.
 */
class AuthViewModel(
    val context: Context,
    val debugSettings: DebugSettingsDataStore,
    val layoutPreferences: LayoutPreferenceDataStore,
    val playerSettings: PlayerSettingsDataStore,
    val authRepository: AuthManager,
    val libraryStore: LibraryMutationStore,
    val profileManager: ProfileManager,
) : ViewModel() {
    val state = MutableStateFlow(DebugSettingsUiState(false, false, null, false, false, false, null, false, null))

    init {
        viewModelScope.launch {
            combine(debugSettings.values<Boolean>(0), debugSettings.values<Boolean>(1), debugSettings.values<MemberTier?>(2)) { accountTab, syncCode, tier ->
                Triple(accountTab, syncCode, tier)
            }.collect { (accountTab, syncCode, tier) ->
                state.update { it.copy(accountTabEnabled = accountTab, syncCodeFeaturesEnabled = syncCode, memberTier = tier) }
            }
        }
        viewModelScope.launch {
            layoutPreferences.dataStore.data.collect { prefs ->
                state.update { it.copy(composeHighlighterEnabled = prefs[layoutPreferences.keyK0] ?: false) }
            }
        }
        viewModelScope.launch {
            playerSettings.dataStore.data.collect { prefs ->
                state.update { it.copy(bufferLogsEnabled = prefs[playerSettings.toggle7Key] ?: false) }
            }
        }
    }

    /** A debug event; a member-tier choice is not handled here (its writer, SyncTask kind 9, is not built). */
    fun dispatch(event: SettingsScreensKt) {
        val kind = when (event) {
            is ToggleAccountTab -> 0
            is ToggleSyncCodeFeatures -> 1
            is ToggleComposeHighlighter -> 2
            is ToggleBufferLogs -> 3
            is GenerateLibraryItems -> 4
            is SignInRequest -> 5
            else -> return
        }
        viewModelScope.launch { DebugActionLambda(this@AuthViewModel, event, kind).invoke() }
    }

    /** Saves [count] numbered titles first in the active profile's library. */
    suspend fun generateLibraryItems(count: Int) {
        val profileId = profileManager.activeProfileId.value
        val stamp = System.currentTimeMillis()
        for (n in 1..count) {
            libraryStore.addItem(SavedLibraryItem("debug_${stamp}_$n", "movie", "Debug item $n", addedAt = stamp + n), profileId)
        }
    }
}
