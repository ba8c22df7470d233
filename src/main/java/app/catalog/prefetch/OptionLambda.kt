package app.catalog.prefetch

import app.streams.StreamResolver
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.domain.model.AddonStreams
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update

/** The stream screen's use of a load's answer (StreamStateCollector, AddonStreamsLoadCoroutine). */
object OptionLambda {
    /**
     * Shows [items] on [viewModel]'s screen. With [decide], and autoplay still pending, the
     * settings' autoplay mode picks from the groups of [addonNames] less [excludedAddons] (the
     * stream of [bingeGroup] first when the settings prefer it): a pick sets [found] and becomes
     * the screen's autoplay stream. [contentId] and [videoId] name the title and video loaded.
     */
    @Suppress("UNUSED_PARAMETER")
    fun applyAddonStreams(
        addonNames: List<String>,
        excludedAddons: Set<String>,
        viewModel: BellebexSettingsDataStore,
        found: Ref.BooleanRef,
        bingeGroup: String?,
        contentId: String,
        videoId: String,
        settings: PlayerSettings,
        items: List<AddonStreams>,
        decide: Boolean,
    ) {
        viewModel.showStreams(items)
        if (!decide || found.element || !viewModel.autoPlayPending) return
        val candidates = StreamResolver.filterStreams(items, addonNames, excludedAddons).flatMap { it.streams }
        val pick = StreamResolver.selectStream(
            candidates, settings.streamAutoPlayMode, settings.streamAutoPlayRegex, settings.streamAutoPlayFilter,
            addonNames.toSet(), settings.streamAutoPlaySelectedAddons, settings.streamAutoPlaySelectedPlugins,
            bingeGroup, settings.preferBingeGroup, false,
        ) ?: return
        found.element = true
        viewModel._uiState.update { it.copy(autoPlayStream = pick, showDirectAutoPlayOverlay = true) }
    }
}
