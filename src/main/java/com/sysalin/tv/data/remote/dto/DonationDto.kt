/*
 * Moshi-mapped donation record whose fields are all nullable and default to null, so missing JSON
 * keys leave them null.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DonationDto(
    val id: String? = null,
    val name: String? = null,
    val amount: Double? = null,
    val currency: String? = null,
    val date: String? = null,
    val createdAt: String? = null,
    val message: String? = null
)
