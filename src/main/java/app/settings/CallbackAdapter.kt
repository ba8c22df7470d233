package app.settings

import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.MetaTrailer
import app.home.Focusable
import app.library2.LibraryOption
import app.library2.LibrarySource
import io.github.jan.supabase.auth.AndroidKt
import io.github.jan.supabase.auth.user.UserSession
import io.ktor.client.plugins.api.MonitoringEvent
import io.ktor.client.plugins.sse.BuildersKt
import io.ktor.client.plugins.sse.SSEConfig
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.request.HttpRequestBuilder
import kotlinx.coroutines.internal.ExceptionsConstructorKt
import x.r0_2
import w2.k2_2

class CallbackAdapter(
    val kind: Int,
    val callback: (Any?) -> Any?,
) : (Any?) -> Any? {
    /**
     * The kind fixes the type each branch casts to, so a mismatched argument throws
     * ClassCastException. Kind 28 skips the callback when no source id matches, and kinds above 28
     * pass the option's id.
     */
    override fun invoke(o: Any?): Any? {
        return when (kind) {
            // Kinds 0 to 7 wrap the Int in a SyncCoroutineAction with a per-kind code, and the
            // codes are not in kind order.
            0 -> { callback(SyncCoroutineAction(o as Int, 13, null)); Unit }
            1 -> { callback(SyncCoroutineAction(o as Int, 12, null)); Unit }
            2 -> { callback(SyncCoroutineAction(o as Int, 7, null)); Unit }
            3 -> { callback(SyncCoroutineAction(o as Int, 8, null)); Unit }
            4 -> { callback(SyncCoroutineAction(o as Int, 9, null)); Unit }
            5 -> { callback(SyncCoroutineAction(o as Int, 15, null)); Unit }
            6 -> { callback(SyncCoroutineAction(o as Int, 16, null)); Unit }
            7 -> { callback(SyncCoroutineAction(o as Int, 17, null)); Unit }
            // Kind 8 returns true, not Unit, and ignores the callback's result.
            8 -> { callback(o as Float); true }
            9 -> { callback(o as String); Unit }
            10 -> { callback(((o as b2.i0_2) as b2.j0_2).a()); Unit }
            // Kinds 11 to 16 return whatever the delegated helper returns.
            11 -> AndroidKt.a(callback, o as UserSession)
            12 -> MonitoringEvent.a(callback, o)
            13 -> BuildersKt.u(callback, o as SSEConfig)
            14 -> io.ktor.client.plugins.websocket.BuildersKt.k(callback, o as WebSockets.Config)
            15 -> io.ktor.client.plugins.websocket.BuildersKt.q(callback, o as HttpRequestBuilder)
            16 -> ExceptionsConstructorKt.b(callback, o as Throwable)
            17 -> {
                val gestureModifierNode = o as k2_2
                // check throws IllegalStateException when the node is a k2_2 but not an r0_2.
                check(gestureModifierNode is r0_2) { "Node is not a GestureNode instance" }
                // The callback must return a Boolean here, or the cast throws.
                callback(gestureModifierNode.q) as Boolean
            }
            18 -> { callback(o as MetaPreview); Unit }
            19 -> { callback(o as MetaTrailer); Unit }
            20 -> { callback(o as MetaPreview); Unit }
            21 -> { callback(o as MetaPreview); Unit }
            22 -> { (o as Focusable).let(callback); Unit }
            23 -> { (o as Focusable).let(callback); Unit }
            24 -> { callback(o as MetaPreview); Unit }
            25 -> { callback(o as String); Unit }
            26 -> { callback(o as MetaPreview); Unit }
            27 -> { callback(o as MetaPreview); Unit }
            // Resolve the chosen option back to its source by id.
            28 -> { (o as LibraryOption).let { src -> LibrarySource.all.firstOrNull { it.id == src.id }?.let(callback) }; Unit }
            else -> { callback((o as LibraryOption).id); Unit }
        }
    }
}
