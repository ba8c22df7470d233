package app.fetch

import io.github.jan.supabase.annotations.SupabaseInternal
import io.github.jan.supabase.realtime.RealtimeMessage
import io.github.jan.supabase.realtime.websocket.RealtimeWebsocket

/**
 * The realtime session [RealtimeWebsocketFactoryImpl.create] hands out: the websocket [socket] it
 * opened, for the factory that made it.
 */
@OptIn(SupabaseInternal::class)
class RealtimeSession(
    val factory: RealtimeWebsocketFactoryImpl,
    socket: Any?,
) : RealtimeWebsocket {
    private val socket = socket as RealtimeWebsocket

    override val hasIncomingMessages: Boolean get() = socket.hasIncomingMessages

    override suspend fun receive(): RealtimeMessage = socket.receive()

    override suspend fun send(message: RealtimeMessage) = socket.send(message)

    override suspend fun blockUntilDisconnect() = socket.blockUntilDisconnect()

    override fun disconnect() = socket.disconnect()
}
