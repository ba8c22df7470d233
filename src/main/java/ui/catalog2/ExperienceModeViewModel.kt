/*
 * Exposes the stored experience mode as a flow and saves a new one for the active profile; saving
 * ESSENTIAL also writes the MODERN home layout to the layout store.
 */
package ui.catalog2

import androidx.lifecycle.b1
import app.player.AuthNoticeAction
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.ProfileSettingsFlows
import com.sysalin.tv.domain.model.ExperienceMode
import com.sysalin.tv.domain.model.HomeLayout
import app.async.a_2

class ExperienceModeViewModel(
    val experienceModeDataStore: ProfileSettingsFlows,
    val layoutPreferenceDataStore: LayoutPreferenceDataStore,
) : b1() {
    val experienceMode = experienceModeDataStore.modeFlow

    suspend fun setExperienceMode(mode: ExperienceMode) {
        // The profile id is read once when the call starts, so the mode goes to the data store of
        // whichever profile is active at that moment.
        val profileId = experienceModeDataStore.profileManager.activeProfileId.value
        a_2.m(
            experienceModeDataStore.factory.dataStoreFor(profileId, "experience_settings"),
            AuthNoticeAction(18, experienceModeDataStore, mode, null),
        )
        // The essential mode always uses the modern home layout.
        if (mode == ExperienceMode.ESSENTIAL) {
            a_2.m(
                layoutPreferenceDataStore.dataStore,
                AuthNoticeAction(27, layoutPreferenceDataStore, HomeLayout.MODERN, null),
            )
        }
    }
}
