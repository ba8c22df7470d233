/*
 * Hands the UI the profile settings' mode flow as it is, with no mapping or caching.
 */
package app.settings

import androidx.lifecycle.ViewModel
import com.sysalin.tv.data.local.ProfileSettingsFlows

class ExperienceModeViewModel(
    private val experienceModeDataStore: ProfileSettingsFlows
) : ViewModel() {
    val experienceMode = experienceModeDataStore.modeFlow
}
