package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** Premiumize's cloud-drive endpoints (base URL https://www.premiumize.me/api/). */
interface PremiumizeApi {
    /** Every file of the account's cloud drive, with its path. */
    @GET("item/listall")
    suspend fun listAllItems(@Header("Authorization") authorization: String): Response<PremiumizeListResponse>

    @GET("item/details")
    suspend fun itemDetails(@Header("Authorization") authorization: String, @Query("id") id: String): Response<PremiumizeItemDetails>
}

/** One file of the cloud drive; [path] holds its folders and name. */
data class PremiumizeFile(
    val id: String? = null,
    val name: String? = null,
    val path: String? = null,
    val size: Long? = null,
    @Json(name = "mime_type") val mimeType: String? = null,
    val link: String? = null,
    @Json(name = "stream_link") val streamLink: String? = null,
)

/** status is "success" or "error"; an error carries message and code. */
data class PremiumizeListResponse(
    val status: String? = null,
    val message: String? = null,
    val code: String? = null,
    val files: List<PremiumizeFile>? = null,
)

data class PremiumizeItemDetails(
    val status: String? = null,
    val message: String? = null,
    val code: String? = null,
    val name: String? = null,
    val size: Long? = null,
    val link: String? = null,
)
