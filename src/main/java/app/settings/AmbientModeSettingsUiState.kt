/*
 * Pairs the ambient mode settings with the catalogs shown alongside them.
 */
package app.settings

import com.sysalin.tv.domain.model.AmbientModeSettings

data class AmbientModeSettingsUiState(
    val settings: AmbientModeSettings,
    val catalogs: List<AmbientCatalog>,
)
