package com.sysalin.tv.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlin.jvm.internal.Ref

/** The "auth_session_notice_store" store, one per process. */
val Context.authSessionNoticeDataStore: DataStore<Preferences> by AuthSessionDataStoreKeys.dataStore

/**
 * The notice shown once after the account session ended: the session code raises it (pending,
 * not dismissed, not acknowledged) and [consumeNotice] takes it, so it shows a single time.
 */
class AuthSessionNoticeStore(val context: Context) {
    val dataStore: DataStore<Preferences> get() = context.authSessionNoticeDataStore

    val pendingKey = booleanPreferencesKey("session_notice_pending")
    val dismissedKey = booleanPreferencesKey("session_notice_dismissed")
    val acknowledgedKey = booleanPreferencesKey("session_notice_acknowledged")

    /** The same keys under the names FlagResetLambda reads. */
    val primaryKey get() = pendingKey
    val secondaryKey get() = dismissedKey
    val changedKey get() = acknowledgedKey

    /**
     * True when the notice was waiting and not dismissed; it is then marked acknowledged. Either
     * way the pending and dismissed flags are cleared, so a second call returns false.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun consumeNotice(): Boolean {
        val shown = Ref.BooleanRef()
        dataStore.edit(FlagResetLambda(this, shown, null) as suspend (MutablePreferences) -> Unit)
        return shown.element
    }
}
