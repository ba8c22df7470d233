/*
 * Top-level donations payload; a missing donations key yields an empty list rather than null.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DonationsResponseDto(
    val currency: String? = null,
    val monthlyGoal: DonationMonthlyGoalDto? = null,
    val donations: List<DonationDto> = emptyList()
)
