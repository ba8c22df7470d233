/*
 * Bundles many unrelated zero-argument actions into one function object: each instance holds a
 * captured value and a selector, and invoke casts the value to the type that selector expects
 * before running that action. Callers must pair each value with its matching selector, because a
 * mismatch throws ClassCastException only when invoke runs. Branches that act for their side
 * effects return Unit, and the others return the object they build or read. Any selector that no
 * branch names falls to the last branch, which reads a server connection state.
 */
package app.dispatch

import android.app.RemoteAction
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Movie
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.actions.ActionUtil
import app.animation.AnimationCallback
import app.platform.PlatformUtils
import ui.catalog.EntityDetailViewModel
import ui.catalog.LoadingState
import app.drawable.DrawablePainterCallback
import app.events.EventDispatcher
import app.extras.asImage
import app.extras.extra
import app.filters.FilterSet
import app.ui.lambdas.FocusState
import app.ui.lambdas.ScaleBounds
import app.geometry.PositionState
import app.gif.GifDrawable
import app.gif.GifKeys
import app.gif.GifSource
import app.gif.RestartMode
import app.host.HostActivity
import app.image.ImageResult
import app.imaging.ensureBuffered
import app.math.Interpolation
import party.CoroutineTask
import party.WatchPartyManager
import app.playback.PlaybackHolder
import app.player.CacheHolder
import app.subtitle.render.AssSurfaceGlThread
import app.request.RequestKeys
import app.screen.PlaybackSource
import app.screen.ScreenController
import app.screen.SubscriptionWrapper
import app.sync4.ServerConnectionUiState
import app.settings.SettingsCategory
import app.settings.SettingsSectionSpec
import app.state.ClosableResource
import app.state.EmptyState
import app.storage.DataSource2
import app.player2.AssHandler
import app.sync.AddonPlaybackCoroutine
import app.sync.AuthState2
import app.tasks.TaskRequest
import app.ui.nodes.ContextMenuHelpers
import app.ui.nodes.ContextMenuNode
import app.units.ComparableValue
import app.update.UpdateViewModel
import com.google.accompanist.drawablepainter.DrawablePainter
import com.sysalin.tv.lorrano.Ass
import io.ktor.http.cio.CIOHeaders
import io.ktor.util.cio.b
import java.io.File
import kotlin.jvm.internal.Ref
import kotlin.time.AbstractLongTimeSource
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.ws.RealWebSocket
import okhttp3.internal.ws.WebSocketWriter

// Runs one of several no-argument actions, chosen by [selector], on the captured value.
class DispatchFunction0(@JvmField val captured: Any?, @JvmField val selector: Int) : () -> Any? {

    constructor(viewModel: AuthState2, context: Context) : this(viewModel, 9)

    override fun invoke(): Any? = when (selector) {
        0 -> {
            val d = captured as WatchPartyManager
            // Fire-and-forget: the coroutine runs in the manager's own service scope, so it can
            // outlive this call, and invoke returns Unit without waiting for it.
            d.serviceScope.launch(block = CoroutineTask(d, null, 1))
            Unit
        }
        1 -> (captured as CacheHolder).provider.get()
        2 -> {
            (captured as HostActivity).reportFullyDrawn()
            Unit
        }
        3 -> {
            EventDispatcher.dispatch(captured as TaskRequest)
            Unit
        }
        4 -> {
            val d = captured as ScreenController
            // Each invoke builds a new wrapper around the controller, and nothing is cached
            // between calls.
            SubscriptionWrapper(d)
        }
        5 -> {
            val d = captured as PlaybackSource
            // Keeps at most one refresh job, and only while there are items: an empty list cancels
            // and drops the job, and a non-empty list starts a job only when none exists or the
            // previous one is no longer active.
            if (d.state.items.isEmpty()) {
                d.refreshJob?.cancel()
                d.refreshJob = null
            } else {
                val s = d.refreshJob
                // A job that is still active is kept, so repeated invokes with items present do
                // not stack up refresh jobs.
                if (s == null || !s.isActive) d.refreshJob = d.startRefreshJob()
            }
            Unit
        }
        6 -> {
            val d = captured as FocusState
            // The focus fraction picks the scale between ScaleBounds.start and ScaleBounds.end
            // through Interpolation.lerp, and the result is wrapped as a ComparableValue.
            val scale = Interpolation.lerp(ScaleBounds.start, ScaleBounds.end, d.fraction())
            ComparableValue(scale)
        }
        7 -> {
            (captured as FilterSet).clear()
            Unit
        }
        8 -> {
            // Only the first element counts: an empty list or a null first element falls back to
            // APPEARANCE, while a first element of another type throws ClassCastException. A fresh
            // mutable state is returned on each call.
            val spec = (captured as ArrayList<*>).firstOrNull() as SettingsSectionSpec?
            mutableStateOf(spec?.category ?: SettingsCategory.APPEARANCE)
        }
        9 -> {
            captured as AuthState2
            Unit
        }
        10 -> {
            (captured as UpdateViewModel).downloadUpdate(true, true)
            Unit
        }
        11 -> {
            // The released flag and the handle are read while the native object's lock is held, so
            // the font clear runs only when the object is not marked released and its handle is
            // nonzero. The finally block unlocks even if the native call throws.
            val assNative = (captured as AssHandler).ass()
            val lock = assNative.lock
            lock.lock()
            try {
                if (!assNative.released) {
                    val handle = assNative.nativeHandle
                    if (handle != 0L) {
                        Ass.nativeAssClearFonts(handle)
                    }
                }
            } finally {
                lock.unlock()
            }
            Unit
        }
        12 -> {
            val d = captured as EntityDetailViewModel
            // The loading state is set before the coroutine is launched, so observers see
            // LoadingState first. viewModelScope cancels the work when the view model is cleared.
            d.resultState.value = LoadingState
            d.viewModelScope.launch(block = AddonPlaybackCoroutine(d, null))
            Unit
        }
        13 -> CIOHeaders.c(captured as CIOHeaders)
        14 -> (captured as File).b()
        15 -> AbstractLongTimeSource.a(captured as AbstractLongTimeSource)
        16 -> {
            val d = captured as DrawablePainter
            // A new callback object wraps the painter on every invoke.
            DrawablePainterCallback(d)
        }
        17 -> {
            (captured as AssSurfaceGlThread).release()
            Unit
        }
        18 -> {
            val d = captured as GifSource
            val source = d.source
            val options = d.options
            // The buffered source is closed by use once decoding ends, even if decoding throws.
            val buffered = source.ensureBuffered(true)
            val movie: Movie? = buffered.use { Movie.decodeStream(it.source().inputStream()) }
            // A stream that does not decode, or that decodes to a zero or negative width or
            // height, is rejected with IllegalStateException before any drawable is built.
            if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
                throw IllegalStateException("Failed to decode GIF.")
            }
            val drawable = GifDrawable(
                movie,
                when {
                    // The first matching rule sets the bitmap config: an opaque movie with RGB565
                    // allowed gets RGB_565, a configured hardware config is swapped for ARGB_8888,
                    // and otherwise the configured config is used as it is. For example, a
                    // transparent GIF with a hardware config gets ARGB_8888.
                    movie.isOpaque && options.extra(RequestKeys.allowRgb565Key) -> Bitmap.Config.RGB_565
                    PlatformUtils.isHardware(RequestKeys.bitmapConfig(options)) -> Bitmap.Config.ARGB_8888
                    else -> options.extra(RequestKeys.bitmapConfigKey)
                },
                options.scale
            )
            val repeatKey = GifKeys.repeatCountKey
            // A value of -2 leaves the drawable's own repeat count untouched. -1 and above are
            // applied, and any other value below -1 fails require with IllegalArgumentException.
            if (options.extra(repeatKey) != -2) {
                val repeatCount = options.extra(repeatKey)
                require(repeatCount >= -1) { "Invalid repeatCount: $repeatCount" }
                drawable.repeatCount = repeatCount
            }
            val onStart = options.extra(GifKeys.startCallbackKey)
            val onEnd = options.extra(GifKeys.endCallbackKey)
            // A single callback object carries both hooks and is added only when at least one of
            // them is set.
            if (onStart != null || onEnd != null) {
                drawable.animationCallbacks.add(AnimationCallback(onStart, onEnd))
            }
            // A transformation set in the options cannot be applied to this drawable.
            if (options.extra(GifKeys.transformationKey) != null) {
                throw ClassCastException()
            }
            // The drawable's fields are set to fixed values, and invalidateSelf asks for a redraw
            // with them.
            drawable.transformation = null
            drawable.opacity = RestartMode.UNCHANGED
            drawable.transformationApplied = false
            drawable.invalidateSelf()
            ImageResult(drawable.asImage(), false)
        }
        19 -> Http2Connection.E(captured as Http2Connection)
        20 -> RealWebSocket.b(captured as RealWebSocket)
        21 -> RealWebSocket.a(captured as WebSocketWriter)
        22 -> RealWebSocket.c(captured as Ref.ObjectRef<*>)
        23 -> {
            val d = captured as DataSource2
            d.data()
        }
        24 -> {
            (captured as ClosableResource).close()
            Unit
        }
        25 -> {
            val d = captured as RemoteAction
            ActionUtil.fromRemoteAction(d)
        }
        // Kotlin's Lazy builds the client on first access, and later invokes get the same
        // instance.
        26 -> (captured as Lazy<*>).value as OkHttpClient
        27 -> {
            val d = captured as ContextMenuNode
            // A detached node yields EmptyState instead of a menu snapshot.
            if (d.isAttached) ContextMenuHelpers.buildSnapshot(d) else EmptyState
        }
        28 -> {
            val d = captured as PlaybackHolder
            // A shader comes from the brush only when the packed size is both specified and
            // non-empty, and otherwise the result is null.
            val s = d.sizeState
            // 9205357640488583168L is the packed value of an unspecified size.
            when {
                (s.value as PositionState).packedValue != 9205357640488583168L &&
                    !PositionState.isEmpty((s.value as PositionState).packedValue) ->
                    d.brush.shaderFor((s.value as PositionState).packedValue)
                else -> null
            }
        }
        else -> {
            // A discovery URL that ends in the well-known path is cut back to the part before that
            // path, a URL without that suffix is kept whole, and a null URL gives an empty string.
            val discoveryUrl = (captured as ServerConnectionUiState).activeServer.discoveryUrl
            mutableStateOf(discoveryUrl?.removeSuffix("/.well-known/sysalin") ?: "")
        }
    }
}
