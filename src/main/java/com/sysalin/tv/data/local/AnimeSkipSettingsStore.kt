@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.profile.ProfileManager
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * The AnimeSkip settings of the active profile (store "animeskip_settings", the name
 * party.PartySyncLambda writes it by): the client id that the AnimeSkip API takes and whether its skip times
 * are used. Read through [OptionMappedFlow], which gives "" and false for values never stored.
 */
class AnimeSkipSettingsStore(
    val storeProvider: PreferencesStore,
    val profileManager: ProfileManager,
) {
    private val store = ProfileScopedPreferences(storeProvider, profileManager, STORE_NAME)

    val stringKey = stringPreferencesKey("anime_skip_client_id")
    val booleanKey = booleanPreferencesKey("anime_skip_enabled")

    @Suppress("UNCHECKED_CAST")
    fun getAnimeSkipApiKey(): Flow<String?> = OptionMappedFlow(store.data, this, 0) as Flow<String?>

    @Suppress("UNCHECKED_CAST")
    fun getAnimeSkipEnabled(): Flow<Boolean> = OptionMappedFlow(store.data, this, 1) as Flow<Boolean>

    suspend fun setAnimeSkipEnabled(enabled: Boolean) {
        store.edit { it[booleanKey] = enabled }
    }

    /** A null key clears the stored one. */
    suspend fun setAnimeSkipApiKey(key: String?) {
        suspendCoroutineUninterceptedOrReturn<Any?> { update(key, it) }
    }

    /** [setAnimeSkipApiKey] in its lowered form (frame: SuspendResultContinuation). */
    fun update(key: Any?, continuation: Continuation<Any?>): Any? {
        if (continuation is SuspendResultContinuation && continuation.stateFlags < 0) {
            continuation.stateFlags -= Int.MIN_VALUE
            return resumedValue(continuation.resultValue)
        }
        val body: suspend () -> Any? = { store.edit { if (key == null) it.remove(stringKey) else it[stringKey] = key as String } }
        val frame = (continuation as? ContinuationImpl)?.let { SuspendResultContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.savedValue = key
        return runInFrame(frame, body)
    }

    companion object {
        const val STORE_NAME = "animeskip_settings"
    }
}
