package com.sysalin.tv.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** The "auth_session_notice_store" store, one per process. */
val Context.authSessionNoticeDataStore: DataStore<Preferences> by preferencesDataStore(name = "auth_session_notice_store")

/**
 * The notice shown once after the account session ended: [resetNotice] raises it, [consumeNotice]
 * takes it, so it shows a single time, and [noticePending] tells whether it is waiting.
 */
class AuthSessionNoticeStore(val context: Context) {
    val dataStore: DataStore<Preferences> get() = context.authSessionNoticeDataStore

    val pendingKey = booleanPreferencesKey("session_notice_pending")
    val dismissedKey = booleanPreferencesKey("session_notice_dismissed")
    val acknowledgedKey = booleanPreferencesKey("session_notice_acknowledged")

    val noticePending: Flow<Boolean> =
        dataStore.data.map { it[pendingKey] == true && it[dismissedKey] != true }.distinctUntilChanged()

    /** Raises the notice again, clearing an earlier dismissal and acknowledgement. */
    suspend fun resetNotice() {
        dataStore.edit {
            it[pendingKey] = true
            it[dismissedKey] = false
            it[acknowledgedKey] = false
        }
    }

    /**
     * True when the notice was waiting and not dismissed; it is then marked acknowledged. Either
     * way the pending and dismissed flags are cleared, so a second call returns false.
     */
    suspend fun consumeNotice(): Boolean {
        var shown = false
        dataStore.edit {
            if (it[pendingKey] == true && it[dismissedKey] != true) {
                it[acknowledgedKey] = true
                shown = true
            }
            it[pendingKey] = false
            it[dismissedKey] = false
        }
        return shown
    }
}
