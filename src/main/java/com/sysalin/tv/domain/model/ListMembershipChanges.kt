package com.sysalin.tv.domain.model

/** The wanted membership of one item, by list key ("local" for the local library). */
data class ListMembershipChanges(
    val desiredMembership: Map<String, Boolean>,
)
