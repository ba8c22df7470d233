package com.sysalin.tv.data.remote.supabase

import com.sysalin.tv.domain.model.CosmeticEntitlement
import com.sysalin.tv.domain.model.MemberAccess
import com.sysalin.tv.domain.model.MemberEntitlements
import com.sysalin.tv.domain.model.MemberTier
import io.github.jan.supabase.postgrest.Postgrest

/** Asks the backend which supporter tier and extras the signed-in account has. */
class MemberAccessRemoteDataSource(
    private val postgrest: Postgrest,
) {
    /** Throws when the call fails; a tier the app does not know counts as no membership. */
    suspend fun getMemberAccess(): MemberAccess {
        val response = postgrest.rpc("get_member_access").decodeAs<MemberAccessResponse>()
        return response.toMemberAccess()
    }

    private fun MemberAccessResponse.toMemberAccess(): MemberAccess {
        val tier = tier?.let { name -> MemberTier.entries.firstOrNull { it.name.equals(name, ignoreCase = true) } }
        if (!isMember || tier == null) return MemberAccess.none
        val items = entitlements.mapNotNullTo(LinkedHashSet()) { name ->
            CosmeticEntitlement.entries.firstOrNull { it.name.equals(name, ignoreCase = true) }
        }
        return MemberAccess(isMember = true, tier = tier, entitlements = MemberEntitlements(items))
    }
}
