// PLACEHOLDER for the h5 worktree only: stands in for h6's com.sysalin.tv.data.remote.supabase.MemberAccessRemoteDataSource; the lead drops this file on merge.
package com.sysalin.tv.data.remote.supabase

import com.sysalin.tv.domain.model.MemberAccess
import io.github.jan.supabase.postgrest.Postgrest

class MemberAccessRemoteDataSource(private val postgrest: Postgrest) {
    suspend fun getMemberAccess(): MemberAccess = throw UnsupportedOperationException("placeholder")
}
