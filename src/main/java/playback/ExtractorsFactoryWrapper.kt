/*
 * Builds extractors with a DefaultExtractorsFactory and then replaces or wraps each one according
 * to its runtime class name. Matroska extractors are swapped for a SubtitleMatroskaExtractor. MP4,
 * fragmented MP4 and TS extractors are wrapped in a DelegatingExtractor that carries the NAL
 * format of their container, but only when the conversion config is active or CUDA retry or
 * low-latency mode is on. Both createExtractors overloads pass every extractor through this same
 * mapping.
 */
package playback

import android.net.Uri
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.text.DefaultSubtitleParserFactory
import playback.subtitle.SubtitleMatroskaExtractor

class ExtractorsFactoryWrapper(
    private val delegate: DefaultExtractorsFactory,
    private val config: DolbyVisionConversionConfig,
    private val cudaRetryEnabled: Boolean,
    private val lowLatencyMode: Boolean,
) : ExtractorsFactory {
    private fun wrapExtractor(extractor: Extractor): Extractor {
        val needsConfigWrapping = config.active
        // The match is on the exact fully qualified name, so a subclass falls through to the NAL
        // checks below.
        when (extractor.javaClass.name) {
            "androidx.media3.extractor.mkv.MatroskaExtractor" -> {
                val effectiveConfig = if (needsConfigWrapping) {
                    config
                } else {
                    // With an inactive config, the Matroska path gets a config whose
                    // injectionIndicesSecondsEvery is -1 and whose flags are all false.
                    DolbyVisionConversionConfig(
                        injectionIndicesSecondsEvery = -1,
                        alignCluBasDataPredPercentTo16 = false,
                        spsExtraRectanglePresentFlag = false,
                        forceInjectBlReorderOnAll = false,
                        spsTimingInfoPresentFlag = false,
                    )
                }
                return SubtitleMatroskaExtractor(
                    DefaultSubtitleParserFactory(),
                    MatroskaConfig(effectiveConfig, cudaRetryEnabled && !needsConfigWrapping, lowLatencyMode),
                )
            }
        }
        // NAL-unit-based containers are wrapped only when some feature is enabled.
        if (!needsConfigWrapping && !cudaRetryEnabled && !lowLatencyMode) return extractor
        // These are substring checks, so FragmentedMp4Extractor also matches the Mp4Extractor
        // check, but both give LENGTH_DELIMITED. Any other class, such as an unmatched container,
        // is returned unwrapped.
        val nalFormat = when {
            extractor.javaClass.name.contains("FragmentedMp4Extractor") ->
                NalFormat.LENGTH_DELIMITED
            extractor.javaClass.name.contains("Mp4Extractor") ->
                NalFormat.LENGTH_DELIMITED
            extractor.javaClass.name.contains("TsExtractor") ->
                NalFormat.ANNEX_B
            else -> return extractor
        }
        return DelegatingExtractor(extractor, config, nalFormat, cudaRetryEnabled, lowLatencyMode)
    }

    override fun createExtractors(): Array<Extractor> = delegate.createExtractors()
        .map(::wrapExtractor)
        .toTypedArray()

    override fun createExtractors(uri: Uri, responseHeaders: Map<String, List<String>>): Array<Extractor> = delegate
        .createExtractors(uri, responseHeaders)
        .map(::wrapExtractor)
        .toTypedArray()
}
