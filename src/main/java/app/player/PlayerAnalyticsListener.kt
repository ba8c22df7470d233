/*
 * Receives Media3 player analytics callbacks and turns each one into updates on the view model's
 * diagnostics object plus a named log entry with the event time and a map of details. Most
 * handlers run inside with(viewModel.diagnostics), so unqualified names such as log, of, loadInput
 * and the counters resolve against that one shared object. Counters grow across calls, fields
 * named last are overwritten by the newest event, and negative inputs are clamped to zero or
 * turned into null before they are stored. Video decoder initialization also replaces the shared
 * videoFormat element and writes a platform log line. Video format changes push the HDR flag into
 * the view model's setPendingSeekMs state.
 */
package app.player

import android.os.SystemClock
import android.util.Log

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.VideoSize
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData

import app.sync.LoadErrorInfo
import playback.LastPlaybackDiagnostics

import kotlin.jvm.internal.Ref
import kotlin.math.max

import kotlinx.coroutines.flow.update

internal class PlayerAnalyticsListener(
    val viewModel: PlayerViewModel,
    val videoFormat: Ref.ObjectRef<LastPlaybackDiagnostics>
) : AnalyticsListener {
    override fun onAudioDecoderInitialized(eventTime: AnalyticsListener.EventTime, decoderName: String, initializedTimestampMs: Long, initDurationMs: Long) {
        with(viewModel.diagnostics) {
            audioDecoderName = decoderName
            // Any negative duration is stored as 0, so -5 becomes 0; the logged initMs is the
            // clamped value, not the raw argument.
            audioDecoderInitMs = initDurationMs.coerceAtLeast(0)
            log("audio_decoder_initialized", eventTime, of("decoder" to decoderName, "initMs" to audioDecoderInitMs?.toString()))
        }
    }

    override fun onAudioDecoderReleased(eventTime: AnalyticsListener.EventTime, decoderName: String) {
        with(viewModel.diagnostics) {
            // The counter is bumped before logging, so the first release logs count 1.
            audioDecoderReleaseCount++
            log("audio_decoder_released", eventTime, of("decoder" to decoderName, "count" to audioDecoderReleaseCount.toString()))
        }
    }

    override fun onAudioInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {
        with(viewModel.diagnostics) {
            // Audio passes null for the carry-over argument, while the video handler passes on the
            // previous video format's carryOver.
            lastAudioFormat = formatParams(format, trackTypeName(C.TRACK_TYPE_AUDIO), null, decoderReuseEvaluation)
            log("audio_format", eventTime, formatMap(trackTypeName(C.TRACK_TYPE_AUDIO), format))
        }
    }

    override fun onAudioUnderrun(eventTime: AnalyticsListener.EventTime, bufferSize: Int, bufferSizeMs: Long, elapsedSinceLastFeedMs: Long) {
        with(viewModel.diagnostics) {
            audioUnderrunCount++
            underrunBufferSize = bufferSize.takeIf { it >= 0 }
            underrunBufferSizeMs = bufferSizeMs.coerceAtLeast(0)
            underrunElapsedSinceLastFeedMs = elapsedSinceLastFeedMs.coerceAtLeast(0)
            log("audio_underrun", eventTime, of("count" to audioUnderrunCount.toString(), "bufferSize" to underrunBufferSize?.toString(), "bufferSizeMs" to underrunBufferSizeMs?.toString(), "elapsedSinceLastFeedMs" to underrunElapsedSinceLastFeedMs?.toString()))
        }
    }

    override fun onBandwidthEstimate(eventTime: AnalyticsListener.EventTime, totalLoadTimeMs: Int, totalBytesLoaded: Long, bitrateEstimate: Long) {
        with(viewModel.diagnostics) {
            // A negative duration becomes null, bytes are clamped to 0, and the bitrate must be
            // strictly positive, so an estimate of 0 is stored as null.
            bandwidthDurationMs = totalLoadTimeMs.takeIf { it >= 0 }
            bandwidthBytes = totalBytesLoaded.coerceAtLeast(0)
            bitrateEstimateBps = bitrateEstimate.takeIf { it > 0 }
            log("bandwidth_estimate", eventTime, of("bitrateBps" to bitrateEstimateBps?.toString(), "bytes" to bandwidthBytes?.toString(), "durationMs" to bandwidthDurationMs?.toString()))
        }
    }

    override fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, droppedFrames: Int, elapsedMs: Long) {
        with(viewModel.diagnostics) {
            // Each negative count adds 0; calls reporting 3 and then 5 leave the total at 8 and
            // the maximum at 5.
            droppedFramesTotal += droppedFrames.coerceAtLeast(0)
            maxDroppedFrames = max(maxDroppedFrames, droppedFrames.coerceAtLeast(0))
            log("dropped_video_frames", eventTime, of("count" to droppedFrames.coerceAtLeast(0).toString(), "total" to droppedFramesTotal.toString(), "elapsedMs" to elapsedMs.coerceAtLeast(0).toString()))
        }
    }

    override fun onIsLoadingChanged(eventTime: AnalyticsListener.EventTime, isLoading: Boolean) {
        with(viewModel.diagnostics) {
            lastIsLoading = isLoading
            log("is_loading", eventTime, of("loading" to isLoading.toString()))
        }
    }

    override fun onIsPlayingChanged(eventTime: AnalyticsListener.EventTime, isPlaying: Boolean) {
        with(viewModel.diagnostics) {
            lastIsPlaying = isPlaying
            log("is_playing", eventTime, of("playing" to isPlaying.toString()))
        }
    }

    override fun onLoadCanceled(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        with(viewModel.diagnostics) {
            loadCanceledCount++
            val result = loadInput(loadEventInfo, mediaLoadData)
            lastLoad = result
            log("load_canceled", eventTime, loadMap(result))
        }
    }

    override fun onLoadCompleted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        with(viewModel.diagnostics) {
            loadCompletedCount++
            loadedBytesTotal += loadEventInfo.bytesLoaded.coerceAtLeast(0)
            val result = loadInput(loadEventInfo, mediaLoadData)
            lastLoad = result
            log("load_completed", eventTime, loadMap(result))
        }
    }

    override fun onLoadError(eventTime: androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime, loadEventInfo: androidx.media3.exoplayer.source.LoadEventInfo, mediaLoadData: androidx.media3.exoplayer.source.MediaLoadData, error: java.io.IOException, wasCanceled: Boolean) {
        with(viewModel.diagnostics) {
            // Errors are counted even when wasCanceled is true; the flag is kept in lastLoadError
            // so the two cases can be told apart.
            loadErrorCount++
            val result = loadInput(loadEventInfo, mediaLoadData)
            lastLoad = result
            // Walk the cause chain for an HTTP response code.
            var statusCode: Int? = null
            var current: Throwable? = error
            // The walk stops at the first InvalidResponseCodeException; if the chain holds none,
            // for example a timeout with no HTTP response, statusCode stays null.
            while (current != null) {
                val invalid = current as? HttpDataSource.InvalidResponseCodeException
                if (invalid != null) {
                    statusCode = invalid.responseCode
                    break
                } else {
                    current = current.cause
                }
            }
            // Host, types, byte count and duration come from the same loadInput result just stored
            // in lastLoad, so lastLoad and lastLoadError describe the same load.
            lastLoadError = LoadErrorInfo(
                host = result.host,
                dataType = result.dataType,
                trackType = result.trackType,
                exception = error.javaClass.name,
                message = error.message,
                httpStatus = statusCode,
                wasCanceled = wasCanceled,
                bytesLoaded = result.bytesLoaded,
                durationMs = result.durationMs
            )
            val map = loadMap(result)
            var code: Int? = null
            var e: Throwable? = error
            while (e != null) {
                val invalid = e as? HttpDataSource.InvalidResponseCodeException
                if (invalid != null) {
                    code = invalid.responseCode
                    break
                } else {
                    e = e.cause
                }
            }
            // The entry carries the load fields from loadMap plus the exception class, its
            // message, the HTTP status found in the chain and the cancel flag.
            log("load_error", eventTime, map + of("exception" to error.javaClass.name, "message" to error.message, "httpStatus" to code?.toString(), "wasCanceled" to wasCanceled.toString()))
        }
    }


    override fun onLoadStarted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        with(viewModel.diagnostics) {
            loadStartedCount++
            val result = loadInput(loadEventInfo, mediaLoadData)
            lastLoad = result
            log("load_started", eventTime, loadMap(result))
        }
    }

    override fun onPlayWhenReadyChanged(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, reason: Int) {
        with(viewModel.diagnostics) {
            lastPlayWhenReady = playWhenReady
            // The reason is logged as its raw integer constant, not a name.
            log("play_when_ready", eventTime, of("ready" to playWhenReady.toString(), "reason" to reason.toString()))
        }
    }

    override fun onPlaybackParametersChanged(eventTime: AnalyticsListener.EventTime, playbackParameters: PlaybackParameters) {
        with(viewModel.diagnostics) {
            playbackSpeed = playbackParameters.speed
            playbackPitch = playbackParameters.pitch
            log("playback_parameters", eventTime, of("speed" to playbackParameters.speed.toString(), "pitch" to playbackParameters.pitch.toString()))
        }
    }

    override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, state: Int) {
        with(viewModel.diagnostics) {
            playbackState = state
            // Position and buffered position are snapshotted at each state change, so the
            // diagnostics show where playback stood when it entered, for example, buffering.
            playbackStateName = stateName(state)
            positionMs = toPositionMs(eventTime.currentPlaybackPositionMs)
            lastBufferedPositionMs = bufferedPositionMs(eventTime)
            log("playback_state", eventTime, of("state" to stateName(state)))
        }
    }

    override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) {
        // Only logs; no diagnostics field changes here, and the cause entry is null when the error
        // has no cause.
        viewModel.diagnostics.log("player_error", eventTime, of("errorCode" to error.errorCode.toString(), "errorCodeName" to error.errorCodeName, "exception" to error.javaClass.name, "cause" to error.cause?.javaClass?.name, "message" to error.message))
    }

    override fun onRenderedFirstFrame(eventTime: AnalyticsListener.EventTime, output: Any, renderTimeMs: Long) {
        val c = viewModel.diagnostics
        c.renderedFirstFrameCount++
        if (c.firstFrameDelayMs == null) {
            c.firstFrameDelayMs = (SystemClock.elapsedRealtime() - c.createdAtElapsedMs).coerceAtLeast(0)
        }
        c.log("rendered_first_frame", eventTime, emptyMap())
    }

    override fun onVideoDecoderInitialized(eventTime: androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime, decoderName: String, initializedTimestampMs: Long, initDurationMs: Long) {
        // The shared ObjectRef element is replaced with a copy carrying the decoder name before
        // the diagnostics fields are set.
        videoFormat.element = videoFormat.element.copy(videoDecoderName = decoderName)
        val c = viewModel.diagnostics
        c.videoDecoderName = decoderName
        c.videoDecoderInitMs = initDurationMs.coerceAtLeast(0L)
        c.log("video_decoder_initialized", eventTime, of("decoder" to decoderName, "initMs" to c.videoDecoderInitMs?.toString()))
        // The current value of the software codec list is read on each decoder initialization.
        val sw = CodecSupport.softwareCodecNames.value
        val lower = decoderName.lowercase()
        // The name is lowercased first, so the list, isKnownSoftwareCodec and the startsWith checks for
        // "lib" and "ffmpeg" all see lowercase text.
        val isSoftware = lower in sw || CodecSupport.isKnownSoftwareCodec(lower) || lower.startsWith("lib") || lower.startsWith("ffmpeg")
        // The software classification is written only to this platform log line and is not stored
        // in diagnostics.
        Log.i("PlayerViewModel", "VIDEO_DECODER: name=$decoderName software=$isSoftware initMs=$initDurationMs host=${viewModel.currentHost.toHostLabel()}")
    }

    override fun onVideoDecoderReleased(eventTime: androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime, decoderName: String) {
        with(viewModel.diagnostics) {
            videoDecoderReleaseCount++
            log("video_decoder_released", eventTime, of("decoder" to decoderName, "count" to videoDecoderReleaseCount.toString()))
        }
    }

    override fun onVideoDisabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) {
        // ensureUpdated is called before any counter is read, so the values written by the
        // playback thread are visible here.
        decoderCounters.ensureUpdated()
        val c = viewModel.diagnostics
        c.renderedOutputBufferCount = decoderCounters.renderedOutputBufferCount
        c.droppedBufferCount = decoderCounters.droppedBufferCount
        c.maxConsecutiveDroppedBufferCount = decoderCounters.maxConsecutiveDroppedBufferCount
        // The offset totals are replaced only when the counters hold frames; otherwise the sums
        // built by onVideoFrameProcessingOffset stay as they are.
        if (decoderCounters.videoFrameProcessingOffsetCount > 0) {
            c.frameProcessingOffsetTotalUs = decoderCounters.totalVideoFrameProcessingOffsetUs
            c.frameProcessingOffsetFrameCount = decoderCounters.videoFrameProcessingOffsetCount
        }
        c.log("video_disabled", eventTime, of("renderedOutput" to decoderCounters.renderedOutputBufferCount.toString(), "dropped" to decoderCounters.droppedBufferCount.toString(), "maxConsecutiveDropped" to decoderCounters.maxConsecutiveDroppedBufferCount.toString()))
    }

    override fun onVideoFrameProcessingOffset(eventTime: AnalyticsListener.EventTime, totalOffsetUs: Long, frameCount: Int) {
        with(viewModel.diagnostics) {
            // A zero or negative frame count leaves both totals untouched but still logs, with the
            // count shown clamped to 0.
            if (frameCount > 0) {
                frameProcessingOffsetTotalUs += totalOffsetUs
                frameProcessingOffsetFrameCount += frameCount
            }
            log("video_frame_processing_offset", eventTime, of("totalUs" to totalOffsetUs.toString(), "frameCount" to frameCount.coerceAtLeast(0).toString()))
        }
    }

    override fun onVideoInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {
        with(viewModel.diagnostics) {
            // The previous video format's carryOver is passed forward; on the first video format
            // lastVideoFormat is null, so null is passed.
            lastVideoFormat = formatParams(format, trackTypeName(C.TRACK_TYPE_VIDEO), lastVideoFormat?.carryOver, decoderReuseEvaluation)
            log("video_format", eventTime, formatMap(trackTypeName(C.TRACK_TYPE_VIDEO), format))
            val isHdr = HdrSetup.isHdrFormat(format)
            // Comparing first means the state is updated only when the HDR status actually flips,
            // and update applies the copy through the flow's atomic update.
            if (viewModel.setPendingSeekMs.value.isHdrContent != isHdr) {
                viewModel.setPendingSeekMs.update { it.copy(isHdrContent = isHdr) }
            }
        }
    }

    override fun onVideoSizeChanged(eventTime: AnalyticsListener.EventTime, videoSize: VideoSize) {
        with(viewModel.diagnostics) {
            // Nothing is stored; a width or height of 0 or less, such as 0x0 before any frame, is
            // logged as null.
            log("video_size", eventTime, of("width" to (videoSize.width.takeIf { it > 0 })?.toString(), "height" to (videoSize.height.takeIf { it > 0 })?.toString()))
        }
    }
}
