package com.sysalin.tv.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import app.sync.ArgumentFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/** The "sentry_settings" store, one per process. */
val Context.sentrySettingsDataStore: DataStore<Preferences> by SentrySettingsStore.dataStore

/**
 * Whether crash reports are sent (store "sentry_settings"). Off until the user turns it on; the
 * application reads [entries] at start to configure crash reporting.
 */
class SentrySettingsDataStore(val context: Context) {
    val dataStore: DataStore<Preferences> get() = context.sentrySettingsDataStore

    val enabledKey = booleanPreferencesKey("sentry_enabled")

    /** app.sync.ArgumentFlow variant 12. */
    @Suppress("UNCHECKED_CAST")
    val entries: Flow<Boolean> = (ArgumentFlow(dataStore.data, this, 12) as Flow<Boolean>).distinctUntilChanged()

}
