package com.sysalin.tv.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.sysalin.tv.domain.model.MemberTier
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** The "debug_settings" store, one per process. */
val Context.debugDataStore: DataStore<Preferences> by preferencesDataStore(name = "debug_settings")

/**
 * Debug switches (store "debug_settings"): the account tab, the sync-code features, and a member
 * tier that, when one is stored, stands in for the server's member answer.
 */
class DebugSettingsDataStore(val context: Context) {
    val dataStore: DataStore<Preferences> get() = context.debugDataStore

    /** Account tab shown. */
    val firstKey = booleanPreferencesKey("account_tab_enabled")

    /** Sync-code features shown. */
    val secondKey = booleanPreferencesKey("sync_code_features_enabled")

    val memberTierKey = stringPreferencesKey("member_tier_override")

    val accountTabEnabled: Flow<Boolean> = dataStore.data.map { it[firstKey] ?: false }.distinctUntilChanged()

    val syncCodeFeaturesEnabled: Flow<Boolean> = dataStore.data.map { it[secondKey] ?: false }.distinctUntilChanged()

    /** The stored tier; a missing or unknown name gives null. */
    val memberTier: Flow<MemberTier?> = dataStore.data
        .map { prefs -> prefs[memberTierKey]?.let { name -> MemberTier.entries.firstOrNull { it.name == name } } }
        .distinctUntilChanged()

    /** Null while no tier is stored, so the server's answer counts. */
    val memberAccessOverride: Flow<Boolean?> = memberTier.map { tier -> tier?.let { true } }.distinctUntilChanged()
}
