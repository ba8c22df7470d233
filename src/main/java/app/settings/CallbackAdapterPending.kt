// Only a frame for kinds 11 to 17, 28 and the last branch of app.settings.CallbackAdapter (CallbackAdapter.kt) moved aside
// unchanged: they need supabase, ktor and coroutines internals under minified names (AndroidKt, MonitoringEvent, BuildersKt,
// ExceptionsConstructorKt), the gesture nodes w2.k2_2/x.r0_2, app.library2.LibrarySource and LibraryOption.id, which no
// built file holds; the function and when lines around them are only a frame.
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

internal fun CallbackAdapter.invokePending(o: Any?): Any? {
        return when (kind) {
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
            // Resolve the chosen option back to its source by id.
            28 -> { (o as LibraryOption).let { src -> LibrarySource.all.firstOrNull { it.id == src.id }?.let(callback) }; Unit }
            else -> { callback((o as LibraryOption).id); Unit }
        }
}
