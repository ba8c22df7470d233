/*
 * Builds a Supabase client for the configured backend URL and publishable key, with auth,
 * Postgrest, storage and realtime plugins. HTTP setup goes to a DispatchLambda holding SecurePrefs
 * token storage and the user agent. Realtime setup goes to one holding the configuration and a
 * reference cell, which is filled only once the client exists.
 */
package app.net.tls

import app.auth.AuthConfigAction
import app.fetch.SecurePrefs
import app.ime.DispatchLambda
import com.sysalin.tv.domain.model.ServerConfiguration
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.annotations.SupabaseInternal
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.AuthConfig
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.realtime.Realtime
import io.github.jan.supabase.storage.Storage
import io.ktor.client.HttpClientConfig
import kotlin.jvm.internal.Ref

class SupabaseClientFactory(private val configuration: ServerConfiguration) {
    @OptIn(SupabaseInternal::class)
    @Suppress("UNCHECKED_CAST")
    fun create(): SupabaseClient {
        // This prefix is SysalinTV, unlike the Sysalin prefix set by the OkHttp interceptors.
        val userAgent = "SysalinTV/${"1.1.1".ifBlank { "dev" }}"
        val tokenStorage = SecurePrefs()
        // The cell stays null until the client is built; RealtimeConnectLambda throws
        // UninitializedPropertyAccessException if it reads the cell while it is still empty.
        val clientRef = Ref.ObjectRef<SupabaseClient?>()
        return createSupabaseClient(configuration.backendUrl, configuration.publishableKey) {
            httpConfig(DispatchLambda(tokenStorage, userAgent, 19) as HttpClientConfig<*>.() -> Unit)
            install(Auth, AuthConfigAction(22) as AuthConfig.() -> Unit)
            install(Postgrest)
            install(Storage)
            // The realtime setup reads the finished client through clientRef.
            install(Realtime, DispatchLambda(configuration, clientRef, 20) as Realtime.Config.() -> Unit)
        }.also {
            // This assignment runs after createSupabaseClient returns, so realtime configuration
            // must not need the client while it is being built.
            clientRef.element = it
        }
    }
}
