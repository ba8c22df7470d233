package com.sysalin.tv.data.local

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.sysalin.tv.domain.model.CosmeticEntitlement
import com.sysalin.tv.domain.model.MemberAccess
import com.sysalin.tv.domain.model.MemberEntitlements
import com.sysalin.tv.domain.model.MemberTier

/** The "member_access" store, one per process. */
val Context.memberAccessDataStore: DataStore<Preferences> by preferencesDataStore(name = "member_access")

/**
 * The last member access the server reported (store "member_access"), so a cold start shows it
 * before any fetch. The same value is mirrored in the "member_access_cache" shared preferences,
 * which can be read without suspending.
 */
class DisplayPrefsEntry(val context: Context) {
    val dataStore: DataStore<Preferences> get() = context.memberAccessDataStore
    val store: DataStore<Preferences> get() = dataStore

    val prefs: SharedPreferences = context.getSharedPreferences("member_access_cache", Context.MODE_PRIVATE)

    /** The account the stored access belongs to. */
    val keyName = stringPreferencesKey("member_access_key")

    /** The tier name. */
    val modeKey = stringPreferencesKey("member_tier")

    /** The entitlement names. */
    val sourcesKey = stringSetPreferencesKey("member_entitlements")

    @Volatile
    private var cached: Pair<String, MemberAccess>? = null

    /** The access kept in memory or in the shared preferences; null when nothing was saved. */
    fun readCached(): MemberAccess? {
        cached?.let { return it.second }
        val key = prefs.getString(PREF_KEY, null) ?: return null
        val access = buildMemberAccess(prefs.getString(PREF_TIER, null), prefs.getStringSet(PREF_ENTITLEMENTS, null) ?: emptySet())
        cacheAccess(this, key, access)
        return access
    }

    suspend fun save(access: MemberAccess) {
        val names = access.entitlements.items.mapTo(LinkedHashSet()) { it.name }
        dataStore.edit {
            it[keyName] = DEFAULT_KEY
            val tier = access.tier
            if (tier != null) it[modeKey] = tier.name else it.remove(modeKey)
            it[sourcesKey] = names
        }
        prefs.edit()
            .putString(PREF_KEY, DEFAULT_KEY)
            .putString(PREF_TIER, access.tier?.name)
            .putStringSet(PREF_ENTITLEMENTS, names)
            .apply()
        cacheMemberAccess(this, DEFAULT_KEY, access)
    }

    companion object {
        const val DEFAULT_KEY = "current"
        private const val PREF_KEY = "key"
        private const val PREF_TIER = "tier"
        private const val PREF_ENTITLEMENTS = "entitlements"

        /** A tier makes a member; unknown tier or entitlement names are dropped. */
        fun buildMemberAccess(modeName: String?, sources: Set<String>): MemberAccess {
            val tier = modeName?.let { name -> MemberTier.entries.firstOrNull { it.name == name } }
                ?: return MemberAccess.none
            val items = sources.mapNotNullTo(LinkedHashSet()) { name -> CosmeticEntitlement.entries.firstOrNull { it.name == name } }
            return MemberAccess(isMember = true, tier = tier, entitlements = MemberEntitlements(items))
        }

        fun cacheAccess(entry: DisplayPrefsEntry, key: String, access: MemberAccess) {
            entry.cached = key to access
        }

        fun cacheMemberAccess(entry: DisplayPrefsEntry, key: String, access: MemberAccess) {
            cacheAccess(entry, key, access)
        }
    }
}
