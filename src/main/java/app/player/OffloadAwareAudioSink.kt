/*
 * Wraps a DefaultAudioSink and keeps its own offload state, derived from the configured input
 * format, the passthrough flag and the playback speed. configure and setPlaybackParameters both
 * run updateOffloadState. setPlaybackParameters also calls the listener saved by setListener when
 * the state flips, so setListener must come first for that notice.
 */
package app.player

import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackParameters
import androidx.media3.exoplayer.audio.AudioOffloadSupport
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.audio.ForwardingAudioSink

class OffloadAwareAudioSink(
    sink: DefaultAudioSink,
    private val offloadEnabled: Boolean,
    passthroughEnabled: Boolean
) : ForwardingAudioSink(sink) {

    @Volatile private var listener: AudioSink.Listener? = null
    @Volatile private var passthroughEnabled = passthroughEnabled
    @Volatile private var inputFormat: Format? = null
    /**
     * Starts as the constructor's offloadEnabled. updateOffloadState only ever sets it true, and
     * setPlaybackParameters is the one place that clears it.
     */
    @Volatile private var offloadActive = offloadEnabled
    @Volatile private var playbackSpeed = 1f

    override fun setListener(listener: AudioSink.Listener) {
        this.listener = listener
        super.setListener(listener)
    }

    override fun configure(inputFormat: Format, specifiedBufferSize: Int, outputChannels: IntArray?) {
        this.inputFormat = inputFormat
        updateOffloadState(inputFormat, playbackSpeed)
        super.configure(inputFormat, specifiedBufferSize, outputChannels)
    }

    override fun getFormatOffloadSupport(format: Format): AudioOffloadSupport {
        return if (isOffloadSupported(format)) {
            AudioOffloadSupport.DEFAULT_UNSUPPORTED
        } else {
            super.getFormatOffloadSupport(format)
        }
    }

    override fun getFormatSupport(format: Format): Int {
        return if (isOffloadSupported(format)) {
            AudioSink.SINK_FORMAT_UNSUPPORTED
        } else {
            super.getFormatSupport(format)
        }
    }

    override fun setPlaybackParameters(playbackParameters: PlaybackParameters) {
        // Non-positive speeds count as 1, e.g. 0f stores 1f.
        playbackSpeed = playbackParameters.speed.takeIf { it > 0f } ?: 1f
        val offloadStateChanged = updateOffloadState(inputFormat, playbackSpeed)
        // At speed 1, with offload not enabled at construction, an active state is cleared. For
        // example, speed 1.5 on AC-3 sets it true, then speed 1.0 clears it and notifies the
        // listener.
        val offloadDisabledByTempo = playbackSpeed == 1f && offloadActive && !offloadEnabled
        if (offloadDisabledByTempo) {
            offloadActive = false
        }
        // The wrapped sink gets the new parameters before the listener is told.
        super.setPlaybackParameters(playbackParameters)

        if (offloadStateChanged || offloadDisabledByTempo) {
            listener?.onAudioCapabilitiesChanged()
        }
    }

    fun isOffloadSupported(format: Format): Boolean {
        // Needs an offloadable format plus passthrough, an active state, or any speed other than
        // 1. For example, AC-3 at speed 1 with passthrough off and offload inactive gives false.
        return isOffloadableFormat(format) && (passthroughEnabled || offloadActive || playbackSpeed != 1f)
    }

    /**
     * Returns true only when offloadActive changes from false to true. A null or non-offloadable
     * format, or speed 1 without passthrough, changes nothing and returns false.
     */
    fun updateOffloadState(format: Format?, speed: Float): Boolean {
        if (format == null || !isOffloadableFormat(format)) return false

        return when {
            passthroughEnabled -> {
                val wasActive = offloadActive
                offloadActive = true
                !wasActive
            }
            speed != 1f -> {
                val wasActive = offloadActive
                offloadActive = true
                !wasActive
            }
            else -> false
        }
    }

    companion object {
        @JvmStatic
        fun isOffloadableFormat(format: Format): Boolean {
            // Matches the listed MIME types. The prefix test on the DTS type also catches any
            // further DTS variants.
            val mt = format.sampleMimeType
            if (mt != null && (mt == MimeTypes.AUDIO_E_AC3 ||
                mt == MimeTypes.AUDIO_E_AC3_JOC ||
                mt == MimeTypes.AUDIO_AC3 ||
                mt == MimeTypes.AUDIO_AC4 ||
                mt == MimeTypes.AUDIO_TRUEHD ||
                mt == MimeTypes.AUDIO_DTS ||
                mt == MimeTypes.AUDIO_DTS_HD ||
                mt == MimeTypes.AUDIO_DTS_EXPRESS ||
                mt.startsWith(MimeTypes.AUDIO_DTS))) return true
            // Falls back to the codecs string, compared ignoring case, so "EC-3" matches. Null
            // codecs means not offloadable.
            val codecs = format.codecs ?: return false
            return codecs.equals("ac-3", true) ||
                codecs.equals("ac-4", true) ||
                codecs.equals("ec-3", true) ||
                codecs.equals("dts", true) ||
                codecs.equals("truehd", true) ||
                codecs.equals("dtshd", true)
        }
    }
}
