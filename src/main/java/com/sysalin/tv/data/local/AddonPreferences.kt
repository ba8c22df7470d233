@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import app.profile.ProfileManager
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import java.net.URLDecoder
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

/**
 * The addons' preferences of the active profile (store "addon_preferences"): each addon's on/off
 * flag in one JSON map keyed by its decoded key (a missing entry counts as on), and the pinned
 * addons as a JSON list of their keys beside a JSON map of the decoded keys. app.sync2.RemoteSyncClient
 * holds one; SetBooleanPreferenceLambda and PinRemoveWriter edit it.
 */
class AddonPreferences(
    val storeProvider: PreferencesStore,
    val profileManager: ProfileManager,
) {
    private val store = ProfileScopedPreferences(storeProvider, profileManager, STORE_NAME)

    val json = Gson()

    val mapAdapter: TypeAdapter<Map<String, Boolean>> = json.getAdapter(object : TypeToken<Map<String, Boolean>>() {})

    val enabledMapKey = stringPreferencesKey("addon_enabled_map")
    val pinListKey = stringPreferencesKey("pinned_addons")
    val pinMapKey = stringPreferencesKey("pinned_addon_map")

    /** An addon key as stored and compared: percent-escapes (as in a manifest URL) undone. */
    fun decode(key: String): String = runCatching { URLDecoder.decode(key, Charsets.UTF_8.name()) }.getOrDefault(key)

    /** The key an addon's on/off flag is kept under. */
    fun mapKeyFor(key: String): String = decode(key)

    /** The pinned addons' keys, in pin order; an unreadable list counts as empty. */
    fun pinList(prefs: Preferences): List<String> =
        prefs[pinListKey]?.let { runCatching { json.fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type) }.getOrNull() }.orEmpty()

    fun pinMap(prefs: Preferences): Map<String, Boolean> =
        prefs[pinMapKey]?.let { runCatching { mapAdapter.fromJson(it) }.getOrNull() }.orEmpty()

    /** Whether the addon [key] is on. */
    suspend fun readBoolean(key: String): Boolean = readEnabledMap(this, store.data.first())[mapKeyFor(key)] ?: true

    /**
     * Switches the addon [key] on or off in its lowered form (frame: SetEnabledContinuation); the
     * result tells whether the stored flag changed.
     */
    fun setEnabled(key: Any?, enabled: Boolean, continuation: Continuation<Any?>): Any? {
        if (continuation is SetEnabledContinuation && continuation.resumeLabel < 0) {
            continuation.resumeLabel -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val changed = Ref.BooleanRef()
        val body: suspend () -> Any? = {
            store.edit(SetBooleanPreferenceLambda(this, key as String, enabled, changed, null) as suspend (MutablePreferences) -> Unit)
            changed.element
        }
        val frame = (continuation as? ContinuationImpl)?.let { SetEnabledContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.key = key
        frame.changedFlag = changed
        return runInFrame(frame, body)
    }

    companion object {
        const val STORE_NAME = "addon_preferences"

        /** The on/off map as [prefs] hold it; an unreadable map counts as empty. */
        fun readEnabledMap(settings: AddonPreferences, prefs: Preferences): Map<String, Boolean> =
            prefs[settings.enabledMapKey]?.let { runCatching { settings.mapAdapter.fromJson(it) }.getOrNull() }.orEmpty()
    }
}
