/*
 * Keeps the state of TraktProgressService.syncPlayback while it is suspended: the current playback
 * item with its show and episode, a key, the index and size counters, the last result and the
 * resume point. On resume it stores the result, sets the sign bit of label and calls syncPlayback
 * again on service with null, false and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync

import com.sysalin.tv.data.remote.dto.trakt.TraktEpisodeDto
import com.sysalin.tv.data.remote.dto.trakt.TraktPlaybackItemDto
import com.sysalin.tv.data.remote.dto.trakt.TraktShowDto
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Suspension state for [TraktProgressService.syncPlayback].
 */
class PlaybackSyncContinuation(
    @JvmField val service: TraktProgressService,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {

    @JvmField
    var playbackItem: TraktPlaybackItemDto? = null

    @JvmField
    var show: TraktShowDto? = null

    @JvmField
    var episode: TraktEpisodeDto? = null

    @JvmField
    var savedKey: String? = null

    @JvmField
    var index: Int = 0

    @JvmField
    var size: Int = 0

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Int.MIN_VALUE
        return service.syncPlayback(null, false, this)
    }
}
