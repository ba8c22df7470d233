package com.sysalin.tv.domain.model

/** The cosmetic entitlements of one account. */
data class MemberEntitlements(val items: Set<CosmeticEntitlement> = emptySet()) {
    fun includes(entitlement: CosmeticEntitlement): Boolean = entitlement in items

    companion object {
        val none = MemberEntitlements()

        /** Every entitlement; a member without an explicit list gets them all. */
        val all = MemberEntitlements(CosmeticEntitlement.entries.toSet())
    }
}
