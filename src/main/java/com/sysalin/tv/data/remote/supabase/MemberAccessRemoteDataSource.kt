package com.sysalin.tv.data.remote.supabase

import com.sysalin.tv.domain.model.MemberAccess
import io.github.jan.supabase.postgrest.Postgrest
import kotlinx.serialization.json.Json

/**
 * Asks the backend (RPC "get_member_access") for the signed-in account's supporter access. Any
 * failure is thrown to the caller, which keeps its last known value.
 */
class MemberAccessRemoteDataSource(private val postgrest: Postgrest) {
    private val json = Json { ignoreUnknownKeys = true }

    suspend fun getMemberAccess(): MemberAccess {
        val body = postgrest.rpc(RPC).data
        if (body.isBlank() || body == "null") return MemberAccess.none
        return json.decodeFromString(MemberAccessResponse.serializer(), body).toMemberAccess()
    }

    companion object {
        const val RPC = "get_member_access"
    }
}
