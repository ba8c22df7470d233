/*
 * Opens realtime websocket sessions through the injected connect lambda. Each connection is
 * wrapped in a RealtimeSession that refers back to this factory. When heartbeatRef is set, a
 * phoenix heartbeat carrying that ref is sent on the new session right away.
 */
package app.fetch

import app.net.tls.RealtimeConnectLambda
import io.github.jan.supabase.annotations.SupabaseInternal
import io.github.jan.supabase.realtime.RealtimeMessage
import io.github.jan.supabase.realtime.websocket.RealtimeWebsocket
import io.github.jan.supabase.realtime.websocket.RealtimeWebsocketFactory
import kotlinx.serialization.json.JsonObject

@OptIn(SupabaseInternal::class)
class RealtimeWebsocketFactoryImpl(
    private val connect: RealtimeConnectLambda
) : RealtimeWebsocketFactory {

    /**
     * Volatile so a ref written on another thread is seen by the next create call; null skips the
     * initial heartbeat.
     */
    @Volatile
    var heartbeatRef: String? = null

    override suspend fun create(url: String): RealtimeWebsocket {
        val ws = connect(url)
        val session = app.fetch.RealtimeSession(this, ws)

        heartbeatRef?.let { ref ->
            session.send(
                RealtimeMessage(
                    "phoenix",
                    "heartbeat",
                    JsonObject(emptyMap()),
                    ref
                )
            )
        }

        return session
    }
}
