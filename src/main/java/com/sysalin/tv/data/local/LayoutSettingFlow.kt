package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** Stored layout flag ([LayoutSettingFlow] kind 1): episode shuffle switched on (the layout page's random episode switch); off until set. */
val EPISODE_SHUFFLE_ENABLED = booleanPreferencesKey("random_episode_enabled")

/**
 * A flag of [layoutPreferences]' store, read from its [layoutFlow] each time it changes; kind 1
 * (the only kind) is whether episode shuffle is on.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun LayoutSettingFlow(layoutFlow: Flow<Preferences>, layoutPreferences: LayoutPreferenceDataStore, kind: Int): Flow<Boolean> =
    layoutFlow.map { it[EPISODE_SHUFFLE_ENABLED] ?: false }.distinctUntilChanged()

/** [LayoutSettingFlow] under the name emitLayoutSettingFlow calls it by. */
@Suppress("FunctionName")
fun LayoutSettingsFlow(layoutFlow: Flow<Preferences>, layoutPreferences: LayoutPreferenceDataStore, kind: Int): Flow<Boolean> =
    LayoutSettingFlow(layoutFlow, layoutPreferences, kind)
