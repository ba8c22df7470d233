package com.sysalin.tv.domain.model

/** The membership screen's state: the last [overview], and whether it loads, refreshes or failed. */
data class MembershipOverviewState(
    val overview: MembershipOverview? = null,
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val error: Boolean = false,
)
