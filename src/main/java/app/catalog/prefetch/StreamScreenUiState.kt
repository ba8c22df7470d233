package app.catalog.prefetch

import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.Stream

/**
 * What the stream screen shows: the title it plays, the streams grouped by the addon that offers
 * them ([addonStreams]), all of them in that order ([allStreams]) and those the chosen addon
 * filter keeps ([filteredStreams]), and the auto-play state its collectors set.
 */
data class StreamScreenUiState(
    val title: String = "",
    val episodeName: String? = null,
    val season: Int? = null,
    val episode: Int? = null,
    val poster: String? = null,
    val backdrop: String? = null,
    val logo: String? = null,
    val isLoading: Boolean = true,
    val addonStreams: List<AddonStreams> = emptyList(),
    val allStreams: List<Stream> = emptyList(),
    val filteredStreams: List<Stream> = emptyList(),
    /** The addon whose streams alone show; null shows every addon's. */
    val selectedAddon: String? = null,
    val autoPlayStream: Stream? = null,
    val isDirectAutoPlayFlow: Boolean = false,
    val showDirectAutoPlayOverlay: Boolean = false,
    val autoPlayDecided: Boolean = false,
    val directAutoPlayMessage: String? = null,
    /** A torrent's share loaded before it plays (0 to 1); null while none is loading. */
    val loadingProgress: Float? = null,
) {
    /** [loadingProgress] under the name the auto-play message's mapping (MappingCollector case 5) reads. */
    val directAutoPlayProgress: Float? get() = loadingProgress
}
