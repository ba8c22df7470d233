/*
 * Caches the last member access across launches. save writes membership, tier and entitlement
 * names to three SharedPreferences keys, and readCached rebuilds a MemberAccess from them by
 * mapping the names back to enum entries.
 */
package com.sysalin.tv.data.local

import android.content.Context
import android.content.SharedPreferences
import com.sysalin.tv.domain.model.CosmeticEntitlement
import com.sysalin.tv.domain.model.MemberAccess
import com.sysalin.tv.domain.model.MemberEntitlements
import com.sysalin.tv.domain.model.MemberTier

/**
 * The last supporter access the server reported (SharedPreferences "member_access"), read
 * synchronously at start so the app shows it before the first fetch returns.
 */
class DisplayPrefsEntry(val context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("member_access", Context.MODE_PRIVATE)

    /** Null until something was saved. */
    fun readCached(): MemberAccess? {
        // save always writes is_member, so its absence means nothing was saved yet; a missing tier
        // key alone just reads as null.
        if (!prefs.contains(KEY_IS_MEMBER)) return null
        // Names that match no current entry are dropped: an unknown tier reads as null, and
        // unknown entitlements are skipped.
        val tier = prefs.getString(KEY_TIER, null)?.let { name -> MemberTier.entries.firstOrNull { it.name == name } }
        val entitlements = prefs.getStringSet(KEY_ENTITLEMENTS, emptySet()).orEmpty()
            .mapNotNull { name -> CosmeticEntitlement.entries.firstOrNull { it.name == name } }
            .toSet()
        return MemberAccess(prefs.getBoolean(KEY_IS_MEMBER, false), tier, MemberEntitlements(entitlements))
    }

    fun save(access: MemberAccess) {
        // apply updates the in-memory values at once and writes to disk later; a null tier passed
        // to putString removes that key.
        prefs.edit()
            .putBoolean(KEY_IS_MEMBER, access.isMember)
            .putString(KEY_TIER, access.tier?.name)
            .putStringSet(KEY_ENTITLEMENTS, access.entitlements.items.map { it.name }.toSet())
            .apply()
    }

    companion object {
        private const val KEY_IS_MEMBER = "is_member"
        private const val KEY_TIER = "tier"
        private const val KEY_ENTITLEMENTS = "entitlements"
    }
}
