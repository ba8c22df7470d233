// PLACEHOLDER for the h5 worktree only: stands in for h6's com.sysalin.tv.data.local.DisplayPrefsEntry (member access cache); the lead drops this file on merge.
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.MemberAccess

class DisplayPrefsEntry {
    @Volatile
    private var cached: MemberAccess? = null

    fun readCached(): MemberAccess? = cached

    suspend fun save(access: MemberAccess) {
        cached = access
    }
}
