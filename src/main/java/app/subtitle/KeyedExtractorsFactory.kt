/*
 * Wraps an ExtractorsFactoryWrapper so each extractor it creates becomes a SourceKeyedExtractor
 * tagged with the source key. Creating the factory also resets that key's entries in the shared
 * LanguageUtils caches under LanguageUtils.LOCK.
 */
package app.subtitle

import android.net.Uri
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorsFactory
import playback.ExtractorsFactoryWrapper

internal class KeyedExtractorsFactory(
	private val delegate: ExtractorsFactoryWrapper,
	private val sourceKey: String
) : ExtractorsFactory {

	init {
		// A blank key skips the reset, so the shared caches stay untouched.
		if (sourceKey.isNotBlank()) {
			// Reset the cached state for this source and bump its generation
			synchronized(LanguageUtils.LOCK) {
				// A missing or non-Long entry counts as 0, so the first factory for a key stores
				// generation 1 and the next stores 2.
				val nextGeneration = (LanguageUtils.timelineCache[sourceKey] as? Long ?: 0L) + 1L
				// The track cache gets a fresh empty map rather than being removed.
				LanguageUtils.trackCache[sourceKey] = mutableMapOf()
				LanguageUtils.cueCache.remove(sourceKey)
				LanguageUtils.timelineCache[sourceKey] = nextGeneration
				LanguageUtils.resultCache.remove(sourceKey)
				LanguageUtils.segmentCache.remove(sourceKey)
			}
		}
	}

	override fun createExtractors(): Array<Extractor> = delegate.createExtractors().map { extractor ->
		SourceKeyedExtractor(extractor, sourceKey)
	}.toTypedArray()

	override fun createExtractors(
		uri: Uri,
		responseHeaders: MutableMap<String, MutableList<String>>
	): Array<Extractor> = delegate.createExtractors(uri, responseHeaders).map { extractor ->
		SourceKeyedExtractor(extractor, sourceKey)
	}.toTypedArray()
}
