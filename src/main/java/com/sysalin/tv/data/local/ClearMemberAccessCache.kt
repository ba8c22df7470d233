/*
 * Stores a profile's member access through DisplayPrefsEntry, deletes the files directly inside
 * filesDir/member_access, then returns that access, or MemberAccess.none when it has no tier.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.MemberAccess
import app.sync.SyncStepLambda

class ClearMemberAccessCache(
    private val state: DisplayPrefsEntry,
    private val profileKey: String,
    private val memberAccess: MemberAccess,
) {
    suspend operator fun invoke(): MemberAccess {
        ob.a_2.m(state.store, SyncStepLambda(state, profileKey, memberAccess, null, 8))

        DisplayPrefsEntry.cacheMemberAccess(state, profileKey, memberAccess)

        // Delete the member access cache files
        val memberAccessDir = state.context.filesDir.resolve("member_access")
        // listFiles gives null when the directory is absent, and the ?. then skips deletion
        // entirely.
        memberAccessDir.listFiles()?.forEach {
            it.delete()
        }

        // Without a tier there is no access to report
        return if (memberAccess.tier == null) MemberAccess.none else memberAccess
    }
}
