/*
 * Wraps another renderer and keeps a shared PositionTracker in step with its stream lifecycle,
 * changing the tracker before passing each call on. enable restarts the anchor deque with one Ack,
 * replaceStream appends one, resetPosition keeps only the newest, and reset empties it. All
 * changes happen while holding the tracker's own monitor, so readers locking the same object see a
 * consistent deque and offset.
 */
package app.subtitle.gl

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.exoplayer.ForwardingRenderer
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.RendererConfiguration
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId
import androidx.media3.exoplayer.source.SampleStream
import app.player.PositionTracker

/**
 * A [ForwardingRenderer] that records the start position and offset of each
 * enabled or replaced stream in the supplied [PositionTracker].
 */
class SyncingRenderer(renderer: Renderer, val mapper: PositionTracker) : ForwardingRenderer(renderer) {
  override fun enable(
    configuration: RendererConfiguration,
    formats: Array<Format>,
    stream: SampleStream,
    positionUs: Long,
    joining: Boolean,
    mayRenderStartOfStream: Boolean,
    startPositionUs: Long,
    offsetUs: Long,
    mediaPeriodId: MediaPeriodId
  ) {
    synchronized(mapper) {
      // Set only while unset, so a repeated enable without reset keeps the first start position.
      if (mapper.offsetMs == C.TIME_UNSET) mapper.offsetMs = startPositionUs
      // Cleared first so that after enable the deque holds exactly one Ack.
      mapper.anchor.clear()
      mapper.anchor.addLast(Ack(startPositionUs, offsetUs))
    }

    super.enable(
      configuration,
      formats,
      stream,
      positionUs,
      joining,
      mayRenderStartOfStream,
      startPositionUs,
      offsetUs,
      mediaPeriodId
    )
  }

  override fun replaceStream(
    formats: Array<Format>,
    stream: SampleStream,
    positionUs: Long,
    offsetUs: Long,
    mediaPeriodId: MediaPeriodId
  ) {
    synchronized(mapper) {
      // Appended, not cleared, so earlier entries remain until resetPosition trims them; the last
      // entry is always the newest stream.
      mapper.anchor.addLast(Ack(positionUs, offsetUs))
    }
    
    super.replaceStream(formats, stream, positionUs, offsetUs, mediaPeriodId)
  }

  override fun reset() {
    synchronized(mapper) {
      mapper.offsetMs = C.TIME_UNSET
      mapper.anchor.clear()
    }
    
    super.reset()
  }

  override fun resetPosition(positionUs: Long) {
    synchronized(mapper) {
        // For example [A, B, C] becomes [C]; an empty or single-entry deque is left as it is.
        while (mapper.anchor.size > 1) mapper.anchor.removeFirst()
    }

    super.resetPosition(positionUs)
  }
}
