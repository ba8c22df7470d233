package com.sysalin.tv.data.remote.supabase

import com.sysalin.tv.domain.model.CosmeticEntitlement
import com.sysalin.tv.domain.model.MemberAccess
import com.sysalin.tv.domain.model.MemberEntitlements
import com.sysalin.tv.domain.model.MemberTier
import kotlinx.serialization.Serializable

/** The membership server's answer for the signed-in account; unknown names are ignored. */
@Serializable
data class MemberAccessResponse(
    val tier: String? = null,
    val entitlements: List<String> = emptyList(),
) {
    /** Only a tier the app knows makes the account a member. */
    fun toMemberAccess(): MemberAccess {
        val knownTier = tier?.let { name -> MemberTier.entries.firstOrNull { it.name.equals(name, ignoreCase = true) } }
            ?: return MemberAccess.none
        val items = entitlements.mapNotNull { name -> CosmeticEntitlement.entries.firstOrNull { it.name.equals(name, ignoreCase = true) } }
        return MemberAccess(isMember = true, tier = knownTier, entitlements = MemberEntitlements(items.toSet()))
    }
}
