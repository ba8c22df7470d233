package com.sysalin.tv.domain.model

/**
 * Supporter access of the signed-in account, as the membership server reports it. [none] is the
 * state of every account that is not a member.
 */
data class MemberAccess(
    val isMember: Boolean = false,
    val tier: MemberTier? = null,
    val entitlements: MemberEntitlements = if (isMember) MemberEntitlements.all else MemberEntitlements.none,
) {
    companion object {
        @JvmField
        val none = MemberAccess()
    }
}
