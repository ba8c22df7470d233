package app.net.tls

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.annotations.SupabaseInternal
import io.github.jan.supabase.realtime.websocket.KtorRealtimeWebsocketFactory
import kotlin.jvm.internal.Ref

/** Opens the realtime websocket over the HTTP client of the client held in [clientRef]. */
class RealtimeConnectLambda(private val clientRef: Ref.ObjectRef<*>) {
    /** The lowered suspend-lambda form the realtime setup (app.ime.DispatchLambda kind 20) builds: no continuation yet. */
    constructor(clientRef: Ref.ObjectRef<*>, completion: kotlin.coroutines.Continuation<*>?) : this(clientRef)

    @OptIn(SupabaseInternal::class)
    suspend operator fun invoke(connection: String): Any? {
        // clientRef is only filled after createSupabaseClient returns, so connecting earlier
        // throws here instead of using a null client.
        val client = clientRef.element as SupabaseClient?
            ?: throw UninitializedPropertyAccessException("lateinit property client has not been initialized")
        return KtorRealtimeWebsocketFactory(client.httpClient.httpClient).create(connection)
    }
}
