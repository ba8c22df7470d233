package app.player

import androidx.media3.common.C
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.audio.BaseAudioProcessor
import com.sysalin.tv.data.local.AudioNightMode
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.pow

/**
 * Dynamic-range compressor for the player audio. Quiet passages get a
 * level-dependent make-up gain, levels above the preset threshold are
 * compressed with the preset ratio, and a peak limiter keeps the result just
 * under full scale.
 *
 * Operates on 16-bit PCM and 32-bit float; other formats pass through
 * untouched. Disabled = inactive, so it is a zero-cost passthrough.
 */
class CompressorAudioProcessor : BaseAudioProcessor() {

    @Volatile
    private var mode: AudioNightMode = AudioNightMode.OFF

    val isEnabled: Boolean get() = mode != AudioNightMode.OFF

    fun setMode(mode: AudioNightMode) {
        this.mode = mode
    }

    /**
     * Active only when the base class holds a supported configured format and the mode is not OFF.
     */
    override fun isActive(): Boolean = super.isActive() && isEnabled

    override fun onConfigure(inputAudioFormat: AudioProcessor.AudioFormat): AudioProcessor.AudioFormat =
        when (inputAudioFormat.encoding) {
            C.ENCODING_PCM_16BIT, C.ENCODING_PCM_FLOAT -> inputAudioFormat
            else -> AudioProcessor.AudioFormat.NOT_SET // decline formats we don't process
        }

    // ── detector + smoothed per-frame gain (carried across buffers) ──
    private var sampleRate = 0
    private var attackCoef = 0f   // envelope, ~1 ms attack so transients are caught
    private var releaseCoef = 0f  // envelope, ~200 ms release for smooth ride
    private var envelope = 0f     // detector, linear level
    private var gainDb = 0f       // smoothed output of the gain computer
    private var gainAttackCoef = 0f
    private var gainReleaseCoef = 0f
    // The dB gain is recomputed once per [GAIN_BLOCK] frames and the linear
    // gain is ramped towards it in equal steps in between.
    private var gainStep = 0f           // per-frame linear-gain increment
    private var currentGain = 1f        // fully-smoothed linear gain applied
    private var frameCounter = 0

    /**
     * Holds the current frame's samples per channel, read back in step 5 once the gain is known.
     */
    private var channelPeaks = FloatArray(0)

    // Peak limiter state: gain reduction with a ~10 ms hold and a ~100 ms
    // release back to unity.
    private val limiter = LayoutParams()

    /**
     * As used here, scale is the sample rate, mode the hold length in frames (480 at 48 kHz),
     * offsetX the limiter gain, offsetY the per-frame release multiplier and gravity the hold
     * frames left.
     */
    init {
        limiter.scale = 48_000f
        limiter.mode = 48_000 * 10 / 1000 // ~10 ms hold
        limiter.offsetX = 1f
        limiter.offsetY = 1f
    }

    /**
     * Clears smoothing and limiter state so gain from before the flush is not carried over;
     * sampleRate and the coefficients derived from it are kept.
     */
    override fun onFlush() {
        envelope = 0f
        gainDb = 0f
        currentGain = 1f
        gainStep = 0f
        frameCounter = 0
        limiter.offsetX = 1f
        limiter.offsetY = 1f
        limiter.gravity = 0
    }

    override fun onReset() {
        envelope = 0f
        gainDb = 0f
        currentGain = 1f
        gainStep = 0f
        frameCounter = 0
        limiter.offsetX = 1f
        limiter.offsetY = 1f
        limiter.gravity = 0
        // Zeroing sampleRate forces the coefficients to be recomputed on the next buffer.
        sampleRate = 0
    }

    override fun queueInput(inputBuffer: ByteBuffer) {
        if (!inputBuffer.hasRemaining()) return
        val output = replaceOutputBuffer(inputBuffer.remaining())

        // Ordinal 0 gives no preset, which takes the passthrough path below.
        val preset = when (mode.ordinal) {
            0 -> null
            1 -> LIGHT_PRESET
            2 -> MEDIUM_PRESET
            3 -> STRONG_PRESET
            else -> throw NoWhenBranchMatchedException()
        }

        val channels = inputAudioFormat.channelCount
        // A channel count of zero must pass through, because a frame size of zero would keep the
        // loop below running forever.
        if (preset == null || channels <= 0) {
            // Passthrough: the smoothed state is left untouched.
            output.put(inputBuffer)
            output.flip()
            return
        }

        val sr = inputAudioFormat.sampleRate
        // Coefficients are recomputed only when the rate changes. An unknown rate (0) uses 48 kHz
        // but is stored as 0, so it is not recomputed every buffer.
        if (sr != sampleRate) {
            val fs = if (sr > 0) sr.toFloat() else 48_000f
            // At 48 kHz the attack is exp(-1/48) ≈ 0.979 and the release is exp(-1/9600) ≈
            // 0.99990.
            attackCoef = smoothingCoefficient(attackMs = 1f, sampleRate = fs)
            releaseCoef = smoothingCoefficient(attackMs = 200f, sampleRate = fs)
            // The gain computer's output is smoothed with ~5 ms attack and
            // ~300 ms release. Smoothing ticks once per GAIN_BLOCK frames, so
            // the sample rate is divided by the same factor.
            val gfs = fs / GAIN_BLOCK
            // At 48 kHz the gain ticks at 3000 Hz, giving an attack of exp(-1/15) ≈ 0.936 and a
            // release of exp(-1/900) ≈ 0.9989.
            gainAttackCoef = smoothingCoefficient(attackMs = 5f, sampleRate = gfs)
            gainReleaseCoef = smoothingCoefficient(attackMs = 300f, sampleRate = gfs)
            limiter.scale = if (sr > 0) sr.toFloat() else 48_000f
            limiter.mode = (limiter.scale * 10f / 1000f).toInt() // ~10 ms hold
            sampleRate = sr
        }
        if (channelPeaks.size != channels) channelPeaks = FloatArray(channels)
        // Sample reads and writes below follow the buffer's byte order, so both buffers are set to
        // native order.
        inputBuffer.order(ByteOrder.nativeOrder())
        output.order(ByteOrder.nativeOrder())

        val isFloat = inputAudioFormat.encoding == C.ENCODING_PCM_FLOAT
        val bytesPerSample = if (isFloat) 4 else 2
        val frameSize = bytesPerSample * channels

        val peaks = channelPeaks
        // A trailing partial frame stays in inputBuffer and is copied unchanged after the loop.
        while (inputBuffer.remaining() >= frameSize) {
            // ── 1. detect the frame's peak amplitude across channels ──
            var framePeak = 0f
            for (ch in 0 until channels) {
                var s = if (isFloat) inputBuffer.float else inputBuffer.short / 32768f
                if (!s.isFinite()) s = 0f // never let a NaN poison the envelope
                peaks[ch] = s
                framePeak = max(framePeak, abs(s))
            }
            // ── 2. smooth the level envelope (fast attack / slow release) ──
            val coef = if (framePeak > envelope) attackCoef else releaseCoef
            // One-pole step. A coefficient near 1 moves the envelope slowly; a coefficient near 0
            // jumps it to the new peak.
            envelope += (1f - coef) * (framePeak - envelope)

            // ── 3. gain computer ────────────────────────────────────────
            // Recomputed once per GAIN_BLOCK frames: a soft-knee downward
            // compressor above the preset threshold plus a make-up gain. The
            // result is smoothed in dB and the linear gain is ramped towards
            // it over the next block.
            if (frameCounter == 0) {
                // The 1e-6 floor puts silence at -120 dB instead of log10(0), which is negative
                // infinity.
                val levelDb = 20f * log10(max(envelope, 1e-6f))
                val over = levelDb - preset.thresholdDb

                // Compressor gain change: zero well below the threshold, a
                // quadratic knee within ±3 dB of it, and (1/ratio − 1) dB per
                // dB above it.
                val gainLoss = when {
                    over <= -3f -> 0f
                    // Both knee ends meet the straight segments: at over = -3 the loss is 0, and
                    // at over = 3 it is 3 × (1/ratio − 1). With ratio 2 and over = 0 the loss is
                    // -0.375 dB.
                    abs(over) < 3f -> {
                        val x = over + 3f
                        (1f / preset.ratio - 1f) * x * x / 12f
                    }
                    else -> (1f / preset.ratio - 1f) * over
                }
                // The make-up gain fades in as the level rises from -65 dB to
                // -50 dB; the total gain never drops below 0 dB.
                val speechWeight = ((levelDb + 65f) / 15f).coerceIn(0f, 1f)
                // Example: at -57.5 dB the weight is 0.5, so MEDIUM adds 5 dB before the
                // compressor loss.
                val target = (preset.makeupDb * speechWeight + gainLoss).coerceAtLeast(0f)
                // Faster smoothing when the gain falls, slower when it rises.
                val gCoef = if (target < gainDb) gainAttackCoef else gainReleaseCoef
                gainDb += (1f - gCoef) * (target - gainDb)
                // Spreads the move to the new linear gain over one block. Going from 1.0 to 6 dB
                // (≈1.995), each frame adds ≈0.062.
                gainStep = (10.0.pow((gainDb / 20f).toDouble()).toFloat() - currentGain) / GAIN_BLOCK
            }
            frameCounter = (frameCounter + 1) % GAIN_BLOCK
            currentGain += gainStep

            var gain = currentGain

            // ── 4. peak limiter ─────────────────────────────────────────
            // If this frame's peak would exceed KNEE, the limiter gain is cut
            // so the peak lands on KNEE and held for ~10 ms; afterwards it
            // recovers to 1 over ~100 ms.
            val drive0 = gain * framePeak
            // Tests the peak after the current limiter gain, so it triggers only when the
            // already-limited frame would still pass KNEE.
            if (drive0 * limiter.offsetX > KNEE) {
                limiter.offsetX = KNEE / drive0
                limiter.gravity = limiter.mode
                // Chosen so that multiplying by it on every frame for 100 ms brings the gain back
                // to 1. At 48 kHz and gain 0.5 it is 2^(1/4800) ≈ 1.000144.
                limiter.offsetY = (1f / limiter.offsetX).toDouble()
                    .pow((1f / (100f * limiter.scale / 1000f)).toDouble()).toFloat()
            }
            // This frame uses the gain read here; a release step below only affects the next
            // frame.
            val limiterGain = limiter.offsetX
            // Release starts only once the hold count reaches 0, and coerceAtMost stops the gain
            // overshooting unity.
            if (limiter.gravity > 0) limiter.gravity -= 1 else {
                if (limiterGain < 1f) limiter.offsetX =
                    (limiter.offsetY * limiterGain).coerceAtMost(1f)
            }

            gain *= limiterGain

            // ── 5. apply gain + write, hard-clamped to 0 dBFS ───────
            // The limiter keeps peaks at KNEE, so the clamp is only a safety net.
            for (ch in 0 until channels) {
                // For 16-bit, a full-scale 1.0 becomes 32768 and is clamped to 32767.
                val v = (peaks[ch] * gain).coerceIn(-1f, 1f)
                if (isFloat) output.putFloat(v)
                else output.putShort((v * 32768f).toInt().coerceIn(-32768, 32767).toShort())
            }
        }

        // Pass through any trailing partial frame (shouldn't occur).
        if (inputBuffer.hasRemaining()) output.put(inputBuffer)
        output.flip()
    }

    private companion object {
        /**
         * At 48 kHz the gain computer runs 3000 times per second.
         */
        private const val GAIN_BLOCK = 16

        // Make-up gain (dB) and compression ratio per boost level.
        private val LIGHT_PRESET = Preset(6f, 2f)
        private val MEDIUM_PRESET = Preset(10f, 3f)
        private val STRONG_PRESET = Preset(15f, 4f)

        // ── Peak guard (limiter) ────────────────────────────────────────
        // Linear peak ceiling a hair under full scale.
        private val KNEE = 0.891f  // ≈ -1 dBFS

        /** One-pole smoothing coefficient for a time constant in milliseconds. */
        fun smoothingCoefficient(attackMs: Float, sampleRate: Float): Float =
            exp(-1f / (attackMs * sampleRate / 1000f))
    }
}
