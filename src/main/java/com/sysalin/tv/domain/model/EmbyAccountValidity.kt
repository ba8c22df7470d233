package com.sysalin.tv.domain.model

/**
 * A null daysLeft never counts as expired, so lockout then depends only on isActive.
 */
data class EmbyAccountValidity(
    val expiryDate: String?,
    val daysLeft: Int?,
    val isActive: Boolean,
    val hasDebt: Boolean,
    val debtNotes: String?,
) {
    /** True when the subscription has passed its expiry date. */
    val isExpired: Boolean get() = daysLeft != null && daysLeft < 0

    /** True when the account should be locked (expired or inactive). */
    val isLockedOut: Boolean get() = isExpired || !isActive
}
