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
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlin.collections.emptyList

@HiltViewModel
class AmbientModeViewModel @Inject constructor(
    private val dataStore: AmbientSettingsRepository,
    addonRepository: AddonRepository
) : ViewModel() {
    /**
     * The combined state emits only after both sources have emitted. Until then, default settings
     * and an empty addon list are shown.
     */
    val ambientModeSettings: StateFlow<AmbientModeSettingsUiState> = combine(
        dataStore.settingsFlow,
        MappedFlow((addonRepository as AddonRepositoryImpl).installedAddons, 12),
        ::AmbientModeSettingsUiState
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AmbientModeSettingsUiState(AmbientModeSettings(), emptyList()))

}
