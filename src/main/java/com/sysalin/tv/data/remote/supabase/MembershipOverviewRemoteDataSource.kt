package com.sysalin.tv.data.remote.supabase

import com.sysalin.tv.domain.model.MemberTier
import com.sysalin.tv.domain.model.MembershipOverview
import io.github.jan.supabase.postgrest.Postgrest
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Asks the backend (RPC "get_membership_overview") for the signed-in account's membership. An
 * empty answer is no membership; any failure is thrown to the caller, which keeps what it showed.
 */
class MembershipOverviewRemoteDataSource(private val postgrest: Postgrest) {
    private val json = Json { ignoreUnknownKeys = true }

    suspend fun getMembershipOverview(): MembershipOverview {
        val body = postgrest.rpc(RPC).data
        if (body.isBlank() || body == "null") return MembershipOverview()
        val tier = json.decodeFromString(MembershipOverviewResponse.serializer(), body).tier
        return MembershipOverview(MemberTier.entries.firstOrNull { it.name.equals(tier, ignoreCase = true) })
    }

    /** The backend's answer; unknown names are ignored. */
    @Serializable
    data class MembershipOverviewResponse(val tier: String? = null)

    companion object {
        const val RPC = "get_membership_overview"
    }
}
