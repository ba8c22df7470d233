/*
 * Exposes the ambient-mode screen's state and writes its choices. The stored settings flow and a
 * mapped view of the installed addons are combined into one AmbientModeSettingsUiState. That state
 * stays hot while collected and for five seconds after the last collector leaves. Until both
 * sources have emitted, it holds default settings and an empty catalog list. Writes go to the
 * repository's preferences store rather than to the state held here.
 */
package app.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.data.local.AmbientSettingsRepository
import com.sysalin.tv.domain.model.AmbientModeSettings
import app.data.sync.AddonRepository
import app.sync.AddonRepositoryImpl
import app.sync.MappedFlow
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import app.flow.MultiCaseSuspendLambda
import kotlin.collections.emptyList

@Suppress("UNCHECKED_CAST")
@HiltViewModel
class AmbientModeViewModel @Inject constructor(
    val dataStore: AmbientSettingsRepository,
    addonRepository: AddonRepository
) : ViewModel() {
    /**
     * The injected AddonRepository must be an AddonRepositoryImpl, or the cast throws when the
     * view model is built.
     */
    val ambientModeSettings: StateFlow<AmbientModeSettingsUiState> = combine(
        dataStore.settingsFlow as Flow<AmbientModeSettings>,
        MappedFlow((addonRepository as AddonRepositoryImpl).installedAddons, 12) as Flow<List<AmbientCatalog>>,
        ::AmbientModeSettingsUiState
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AmbientModeSettingsUiState(AmbientModeSettings(), emptyList()))

    suspend fun setEnabled(enabled: Boolean) {
        // Suspends until the preferences edit has been applied, so it has to be called from a
        // coroutine.
        dataStore.getAmbientModeSettings().edit { it[dataStore.ambientEnabledKey] = enabled }
    }

    /** Stores [keys] as the chosen catalogs: at most three distinct ones (MultiCaseSuspendLambda kind 4). */
    fun toggleCatalog(keys: List<String>) {
        viewModelScope.launch(block = MultiCaseSuspendLambda(4, this, keys, null) as suspend CoroutineScope.() -> Unit)
    }
}
