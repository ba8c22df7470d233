/*
 * Wraps another media3 Extractor so that every call goes straight to it, except init, which hands
 * the delegate an ExtractorOutputWrapper built from the conversion config, NAL format and the
 * timestamp-shift and NAL-strip flags. Everything the delegate writes therefore passes through
 * that wrapper.
 */
package playback

import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorInput
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.PositionHolder
import java.io.EOFException

/** An [androidx.media3.extractor.Extractor] that delegates to another and wraps its output. */
public class DelegatingExtractor(
    private val delegate: Extractor,
    private val config: DolbyVisionConversionConfig,
    private val nalFormat: NalFormat,
    private val shiftTimestamps: Boolean,
    private val stripNals: Boolean,
) : Extractor {
    /**
     * Returns the delegate's underlying implementation rather than this wrapper.
     */
    override fun getUnderlyingImplementation(): androidx.media3.extractor.Extractor =
        delegate.underlyingImplementation

    @Throws(EOFException::class)
    override fun sniff(input: ExtractorInput): Boolean = delegate.sniff(input)

    override fun init(output: ExtractorOutput) {
        // Only this call wraps the output, so read must come after init.
        delegate.init(
            ExtractorOutputWrapper(
                delegate = output,
                config = config,
                nalFormat = nalFormat,
                shiftTimestamps = shiftTimestamps,
                stripNals = stripNals,
            ),
        )
    }

    override fun read(input: ExtractorInput, seekPosition: PositionHolder): Int =
        delegate.read(input, seekPosition)

    override fun seek(position: Long, timeUs: Long) = delegate.seek(position, timeUs)

    override fun release() = delegate.release()
}
