package com.sysalin.tv.data.remote.supabase

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/** The membership server's answer for the signed-in account. */
@Serializable
data class MemberAccessResponse(
    @SerialName("is_member") val isMember: Boolean = false,
    val tier: String? = null,
    val entitlements: List<String> = emptyList(),
) {
    companion object {
        @JvmStatic
        fun entitlementsSerializer(): KSerializer<List<String>> = ListSerializer(String.serializer())
    }
}
