package app.ime

import app.fetch.RealtimeWebsocketFactoryImpl as RealtimeWebsocketFactory
import com.sysalin.tv.domain.model.ServerConfiguration
import io.github.jan.supabase.annotations.SupabaseInternal
import io.github.jan.supabase.realtime.Realtime
import kotlin.jvm.internal.Ref
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import app.privavia.ServerUrls
import app.net.tls.RealtimeConnectLambda as WebsocketConnect

/**
 * One function object for many small lambdas; [kind] selects the body,
 * [first] and [second] hold the captured values.
 */
class DispatchLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val kind: Int
) : Function1<Any?, Any?> {

    /**
     * The kind chosen at construction must match the types cast below; any mismatch throws
     * ClassCastException on the first call. Kinds outside 0 to 25 all fall into the last branch.
     */
    @OptIn(SupabaseInternal::class)
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            20 -> {
                val server = first as ServerConfiguration
                val connection = second as Ref.ObjectRef<*>
                val config = arg as Realtime.Config
                config.customUrl = ServerUrls.toRealtimeUrl(server.backendUrl)
                // Realtime waits a fixed 3 seconds between reconnect attempts.
                config.reconnectDelay = 3.toDuration(DurationUnit.SECONDS)
                config.websocketFactory = RealtimeWebsocketFactory(WebsocketConnect(connection, null))
                return Unit
            }
            else -> {
                // The other kinds stand in left-out DispatchLambdaPending.kt: they need classes
                // that are not in the build.
                TODO("DispatchLambda kind $kind: see DispatchLambdaPending.kt")
            }
        }
    }
}
