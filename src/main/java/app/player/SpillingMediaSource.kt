/*
 * Wraps a Media3 source so each period it creates is a DelayedMediaPeriod around the child's
 * period, given the audio delay provider. Timeline updates from the child are passed straight
 * through via refreshSourceInfo.
 */
package app.player

import androidx.media3.common.Timeline
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.WrappingMediaSource
import androidx.media3.exoplayer.upstream.Allocator

/**
 * Wraps a media source so its periods apply a dynamic audio delay.
 */
class SpillingMediaSource(
    mediaSource: MediaSource,
    val audioDelayUsProvider: () -> Long
) : WrappingMediaSource(mediaSource) {
    override fun createPeriod(
        id: MediaSource.MediaPeriodId,
        allocator: Allocator,
        startPositionUs: Long
    ): MediaPeriod {
        val delegate = mediaSource.createPeriod(id, allocator, startPositionUs)
        // The provider function itself is handed over, not a value read from it.
        return DelayedMediaPeriod(delegate, audioDelayUsProvider)
    }

    override fun onChildSourceInfoRefreshed(timeline: Timeline) {
        refreshSourceInfo(timeline)
    }

    /**
     * The cast expects a period returned by createPeriod; any other MediaPeriod throws
     * ClassCastException. The child source receives the inner period, which is the one it created.
     */
    override fun releasePeriod(mediaPeriod: MediaPeriod) {
        val delayed = mediaPeriod as DelayedMediaPeriod
        mediaSource.releasePeriod(delayed.mediaPeriod)
    }
}
