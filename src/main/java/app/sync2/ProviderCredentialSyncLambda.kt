/*
 * Wraps two provider-credential Postgrest RPCs as suspend lambdas, so no request is sent until the
 * returned lambda is invoked.
 */
package app.sync2

import dd.JsonObject
import io.github.jan.supabase.postgrest.result.PostgrestResult

/**
 * params is passed unchanged as the RPC arguments.
 */
internal fun ProfileRepository.pullProviderCredentialsCall(params: JsonObject): suspend () -> PostgrestResult = {
    postgrest.rpc("sync_pull_provider_credentials", params)
}

internal fun ProfileRepository.seedProviderCredentialsCall(params: JsonObject): suspend () -> PostgrestResult = {
    postgrest.rpc("sync_seed_provider_credentials", params)
}
