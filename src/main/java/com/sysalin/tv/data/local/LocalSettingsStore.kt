package com.sysalin.tv.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import java.io.File

/**
 * Player preferences of this device, shared by all profiles (store
 * "device_local_player_preferences"): the stats HUD switch and whether it is showing, releasing the
 * decoder, letterboxing and filling the surface. LocalSettingsBooleanWriter writes them; each flow
 * below reads one through PlaybackMappedFlow.
 */
class LocalSettingsStore(val context: Context) {
    val dataStore: DataStore<Preferences> = PreferenceDataStoreFactory.create {
        File(File(context.applicationContext.filesDir, "datastore"), "$STORE_NAME.preferences_pb")
    }

    val statsHudActiveKey = booleanPreferencesKey("stats_hud_active")
    val statsHudEnabledKey = booleanPreferencesKey("stats_hud_enabled")
    val releaseDecoderKey = booleanPreferencesKey("release_decoder")
    val letterboxKey = booleanPreferencesKey("letterbox")
    val surfaceFillKey = booleanPreferencesKey("surface_fill")

    val statsHudActive: Flow<Boolean> = flag(0)
    val statsHudEnabled: Flow<Boolean> = flag(1)
    val releaseDecoder: Flow<Boolean> = flag(2)
    val letterbox: Flow<Boolean> = flag(3)
    val surfaceFill: Flow<Boolean> = flag(4)

    /** The stats HUD switch, as the advanced settings read it. */
    val preferencesFlow: Flow<Boolean> get() = statsHudEnabled

    /** Every preference of this store, as the playback settings read them. */
    val deviceSettingsFlow: Flow<Preferences> get() = dataStore.data
    val deviceOptionsFlow: Flow<Preferences> get() = dataStore.data

    @Suppress("UNCHECKED_CAST")
    private fun flag(variant: Int): Flow<Boolean> =
        (PlaybackMappedFlow(dataStore.data, this, variant) as Flow<Boolean>).distinctUntilChanged()

    companion object {
        const val STORE_NAME = "device_local_player_preferences"

        @JvmStatic
        fun contextOf(store: LocalSettingsStore): DataStore<Preferences> = store.dataStore
    }
}
