/*
 * Runs one of two suspend tasks, and the constructor used picks which one through kind. Kind 0
 * fetches addon subtitles for a video and its request headers on the given PlayerViewModel. Kind 1
 * runs work on a node with an animation and a spec, and hands that call the calling coroutine's
 * Job. Every field is fixed at construction; only the scope comes in at invoke time.
 */
package app.player

import com.sysalin.tv.data.local.PlayerSettings

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job

class PlaybackCoroutine private constructor(
    val kind: Int,
    val owner: Any?,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val duration: Long,
) : suspend (CoroutineScope) -> Unit {

    constructor(
        viewModel: PlayerViewModel,
        videoId: String,
        headers: Map<*, *>,
        settings: PlayerSettings,
        duration: Long,
    ) : this(0, viewModel, videoId, headers, settings, duration)

    constructor(
        node: z.h_2,
        animation: z.j3_2,
        spec: z.c_2,
        duration: Long,
    ) : this(1, null, node, animation, spec, duration)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val viewModel = owner as PlayerViewModel
                val settings = third as PlayerSettings
                // Only the settings' subtitle mode and enabled flag are passed on; the stream key
                // is read from the view model when this runs, not when the object is built.
                ComposableHost.fetchAddonSubtitles(
                    viewModel,
                    first as String,
                    second as Map<*, *>,
                    settings.subtitleMode,
                    settings.subtitlesEnabled,
                    viewModel.currentStreamKey,
                    duration,
                )
            }
            else -> {
                val node = first as z.h_2
                val requests = node.u
                val job = scope.coroutineContext.job
                // Stays null on normal completion and on any exception other than cancellation, so
                // the finally block only passes on a cause when the coroutine was cancelled.
                var cancellation: CancellationException? = null
                try {
                    node.x = true
                    node.r.f(x.r1_2.Default, w0.y0(second as z.j3_2, node, third as z.c_2, duration, job, null))
                    requests.v()
                } catch (e: CancellationException) {
                    cancellation = e
                    // Rethrown after being recorded so cancellation still reaches the caller.
                    throw e
                } finally {
                    // Pending requests are released with the cancellation cause, if any.
                    node.x = false
                    requests.n(cancellation)
                    node.v = false
                }
            }
        }
    }
}
