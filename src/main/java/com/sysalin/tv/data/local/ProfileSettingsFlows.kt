/*
 * Exposes settings of the active profile as flows. On each activeProfileId emission,
 * transformLatest drops collection of the previous profile's "experience_settings" store and
 * starts reading the new profile's store, so values never mix between profiles.
 */
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import app.profile.ProfileManager

class ProfileSettingsFlows(
    val factory: PreferencesStore,
    val profileManager: ProfileManager
) {
    val modeKey = oa.d0_2.W("mode")
    val addonSetupSkippedKey = oa.d0_2.l("addon_setup_skipped")

    /**
     * Emits null while no mode is stored.
     */
    val modeFlow: Flow<String?> = profileManager.activeProfileId.transformLatest { pid ->
        val store = factory.dataStoreFor(pid, PROFILE_SETTINGS_STORE)
        store.data.collect { prefs ->
            emit(prefs[modeKey])
        }
    }

    /**
     * A missing flag reads as false, so a fresh profile counts as not having skipped addon setup.
     */
    val addonSetupSkippedFlow: Flow<Boolean> = profileManager.activeProfileId.transformLatest { pid ->
        val store = factory.dataStoreFor(pid, PROFILE_SETTINGS_STORE)
        store.data.collect { prefs ->
            emit(prefs[addonSetupSkippedKey] ?: false)
        }
    }

    companion object {
        /** Each profile's experience mode and setup flags live in its "experience_settings" store. */
        const val PROFILE_SETTINGS_STORE = "experience_settings"
    }
}
