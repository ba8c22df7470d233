package com.sysalin.tv.domain.model

/** Supporter tiers, as the membership server names them. */
enum class MemberTier {
    SUPPORTER,
    SUPPORTER_PLUS,
}
