package com.sysalin.tv.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sysalin.tv.domain.model.MemberTier
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** The "debug_settings" store, one per process. */
val Context.debugDataStore: DataStore<Preferences> by DebugSettingsStore.dataStore

/**
 * Debug switches (store "debug_settings"): the account tab, the sync-code features, and a member
 * tier that, when one is stored, stands in for the server's member answer. [ThreeWayStateFlow]
 * reads the three values.
 */
class DebugSettingsDataStore(val context: Context) {
    val dataStore: DataStore<Preferences> get() = context.debugDataStore

    /** Account tab shown. */
    val firstKey = booleanPreferencesKey("account_tab_enabled")

    /** Sync-code features shown. */
    val secondKey = booleanPreferencesKey("sync_code_features_enabled")

    val memberTierKey = stringPreferencesKey("member_tier_override")

    // The two switches under the names the PreferenceValueMapper reads them by.
    val primaryFlagKey get() = firstKey
    val secondaryFlagKey get() = secondKey

    /** The account-tab switch, the sync-code switch and the stored tier, as [ThreeWayStateFlow] modes 0-2 read them. */
    @Suppress("UNCHECKED_CAST")
    fun <T> values(mode: Int): Flow<T> = ThreeWayStateFlow(dataStore.data, this, mode) as Flow<T>

    /** Null while no tier is stored, so the server's answer counts. */
    val memberAccessOverride: Flow<Boolean?> = dataStore.data
        .map { prefs -> prefs[memberTierKey]?.let { name -> MemberTier.entries.firstOrNull { it.name == name } }?.let { true } }
        .distinctUntilChanged()
}

/** The debug switches store under the name the PreferenceValueMapper gives it. */
typealias MemberPreferencesDataStore = DebugSettingsDataStore
