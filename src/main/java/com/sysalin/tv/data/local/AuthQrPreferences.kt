package com.sysalin.tv.data.local

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The app's onboarding flags, kept in the "app_onboarding" store. */
private val Context.dataStore by AppOnboardingPrefs.dataStore

class AuthQrPreferences(context: Context) {
    val dataStore = context.dataStore

    /** The flag onboarding sets once it is done. */
    val flagKey get() = HAS_SEEN_AUTH_QR_KEY

    companion object {
        private val HAS_SEEN_AUTH_QR_KEY = booleanPreferencesKey("has_seen_auth_qr_on_first_launch")
    }

    /**
     * Reads as false until the flag has been stored. Onboarding's finish writes it through [flagKey].
     */
    val hasSeenAuthQrFlow: Flow<Boolean> = dataStore.data
        .map { prefs ->
            prefs[HAS_SEEN_AUTH_QR_KEY] ?: false
        }
}
