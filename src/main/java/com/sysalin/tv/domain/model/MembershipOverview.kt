package com.sysalin.tv.domain.model

/** The signed-in account's supporter membership as the membership server reports it. */
data class MembershipOverview(
    val tier: MemberTier? = null,
)
