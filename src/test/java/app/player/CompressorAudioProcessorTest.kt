/*
 * Feeds a one-second 440 Hz stereo 16-bit tone through a fresh CompressorAudioProcessor in each
 * night mode and compares output peaks. A quiet tone must pass unchanged when off and rise more
 * with each stronger mode. A full-scale tone must stay under the limiter ceiling. It also checks
 * which formats leave the processor inactive.
 */
package app.player

import androidx.media3.common.C
import androidx.media3.common.audio.AudioProcessor.AudioFormat
import com.sysalin.tv.data.local.AudioNightMode
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CompressorAudioProcessorTest {
    private val stereo16 = AudioFormat(48_000, 2, C.ENCODING_PCM_16BIT)

    /** One second of a 440 Hz stereo tone at the given peak, through a fresh processor in mode; the last half's peak. */
    private fun peakOut(mode: AudioNightMode, amplitude: Float): Int {
        val processor = CompressorAudioProcessor().apply { setMode(mode) }
        processor.configure(stereo16)
        // configure only stages the format; flush applies it before any input is queued.
        processor.flush()
        // 48_000 frames × 2 channels × 2 bytes gives 192_000 bytes.
        val input = ByteBuffer.allocateDirect(48_000 * 4).order(ByteOrder.nativeOrder())
        for (i in 0 until 48_000) {
            // The tone is scaled to 16-bit range: amplitude 0.001 gives about 32, and 1 gives
            // 32767.
            val s = (sin(2 * PI * 440 * i / 48_000) * amplitude * 32767).toInt().toShort()
            input.putShort(s).putShort(s)
        }
        input.flip()
        processor.queueInput(input)
        val out = processor.getOutput()
        // Output length must equal input length, so the processor neither holds back nor pads
        // samples.
        assertEquals(48_000 * 4, out.remaining())
        var peak = 0
        // Skips the first 24_000 frames so the gain has settled before the peak is read.
        out.position(24_000 * 4)
        while (out.hasRemaining()) peak = maxOf(peak, abs(out.short.toInt()))
        return peak
    }

    @Test
    fun nightModeLiftsQuietSpeechByStrengthAndKeepsPeaksUnderTheCeiling() {
        val quiet = 0.001f // -60 dBFS, inside the make-up gain's fade-in
        // 0.001 × 32767 = 32.767, truncated to 32.
        val input = (quiet * 32767).toInt()
        val off = peakOut(AudioNightMode.OFF, quiet)
        val light = peakOut(AudioNightMode.LIGHT, quiet)
        val strong = peakOut(AudioNightMode.STRONG, quiet)
        assertTrue("off passes through", abs(off - input) <= 1)
        assertTrue("light lifts: $light vs $input", light > input)
        assertTrue("strong lifts more: $strong vs $light", strong > light)
        // A full-scale tone is held at the limiter's ceiling (about -1 dBFS).
        assertTrue(peakOut(AudioNightMode.STRONG, 1f) <= (0.891f * 32768).toInt() + 1)

        val off16 = CompressorAudioProcessor().apply { setMode(AudioNightMode.OFF) }
        off16.configure(stereo16)
        assertFalse(off16.isActive())
        // Formats other than 16-bit and float PCM are declined.
        val pcm8 = CompressorAudioProcessor().apply { setMode(AudioNightMode.MEDIUM) }
        // The declined format is answered with NOT_SET.
        assertEquals(AudioFormat.NOT_SET, pcm8.configure(AudioFormat(48_000, 2, 3)))
        assertFalse(pcm8.isActive())
    }
}
