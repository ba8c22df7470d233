/*
 * Mirrors the stored layout and stream-badge preferences into observable UI state and writes user
 * changes back to the same stores. Each preference flow gets its own coroutine, started in the
 * init blocks, that copies every emitted value into _uiState, or into _catalogState for the two
 * catalog flags. onEvent compares an incoming change with the current state, returns early when
 * they already match, and otherwise launches a write to the owning store; the new value reaches
 * the UI only when that store re-emits and its collector updates the state. The two setup servers
 * are attached from outside through public fields and are stopped when the ViewModel is cleared.
 */
package app.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.sync2.HomeCatalogSettingsSyncService
import app.data.sync.AddonRepository
import app.data.sync.StreamSource
import com.sysalin.tv.core.server.CustomPosterConfigServer
import com.sysalin.tv.core.server.StreamBadgeConfigServer
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.local.TrailerSettingsDataStore
import com.sysalin.tv.domain.model.CardDepthStyle
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import stream.badge.StreamBadgeRules
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt builds this with the application context and the stores. traktSettingsDataStore is a plain
 * constructor parameter rather than a property, so it can be read only inside initializers and is
 * not kept on the instance. Initializers and init blocks run in source order, which matters here
 * because the first init block starts collectors before customPosterState and mutableCatalogState
 * further down have been created.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    val streamBadgeSettingsDataStore: StreamBadgeSettingsDataStore,
    traktSettingsDataStore: TraktSettingsDataStore,
    private val trailerSettingsDataStore: TrailerSettingsDataStore,
    private val addonRepository: AddonRepository,
    private val metaRepository: StreamSource,
    private val homeCatalogSettingsSyncService: HomeCatalogSettingsSyncService
) : ViewModel() {

    /**
     * The single backing state for the layout settings page, built from LayoutSettingsUiState's
     * defaults and filled in as each store flow emits. Writers go through update so that one
     * collector's copy cannot overwrite a field another collector has just set.
     */
    private val _uiState = MutableStateFlow(LayoutSettingsUiState())
    /**
     * Read-only view handed to the UI. The public mutableUiState property below is the only other
     * way outside code can reach the same MutableStateFlow and write to it.
     */
    val uiState: StateFlow<LayoutSettingsUiState> = _uiState.asStateFlow()

    /** The layout store as the launch blocks (PreloadCoroutine) name it. */
    val layoutPreferences: LayoutPreferenceDataStore get() = layoutPreferenceDataStore

    /** The trailer store as the launch block (PreloadCoroutine variant 3) names it. */
    val trailerSettings: TrailerSettingsDataStore get() = trailerSettingsDataStore

    /** The stream-badge store as the launch block (CacheClearLambda 26-28) names it. */
    val streamBadgeSettings: StreamBadgeSettingsDataStore get() = streamBadgeSettingsDataStore

    /** uiState as the custom poster server's callers (StateReader, DebugSettingsHandler) name it. */
    val mutableUiState: MutableStateFlow<LayoutSettingsUiState> get() = _uiState

    /**
     * Resolved from the injected context on first access, not at construction.
     */
    private val applicationContext: Context by lazy { context.applicationContext }

    /**
     * Separate state holding the catalog naming flags. The same two store flows also feed
     * _uiState, so both states carry these values, each kept current by its own collector.
     */
    private val _catalogState = MutableStateFlow(CatalogPrefKeysUiState())
    /**
     * Read-only view of the catalog flags for consumers that need only those two values and not
     * the whole layout state.
     */
    val catalogState: StateFlow<CatalogPrefKeysUiState> = _catalogState.asStateFlow()

    /**
     * Set by outside code once the stream-badge setup server has been started. It stays null until
     * then, and onCleared stops it and nulls it again.
     */
    @JvmField
    var streamBadgeServer: StreamBadgeConfigServer? = null
    /**
     * Holds the custom poster setup server under the same rules as streamBadgeServer: outside code
     * assigns it, and onCleared stops and clears it.
     */
    @JvmField
    var customPosterServer: CustomPosterConfigServer? = null

    /**
     * collect suspends for as long as its flow keeps emitting, so each preference needs a launch
     * of its own. Putting two collect calls in one launch would leave the second waiting until the
     * first flow completed. All of these coroutines belong to viewModelScope and are cancelled
     * together when the ViewModel is cleared.
     */
    init {
        // These collectors must touch only state declared above this block. customPosterState and
        // mutableCatalogState are initialized after this init runs, so they are not yet available
        // here.
        viewModelScope.launch {
            // update reads the current value, applies copy and compares-and-sets, retrying if
            // another collector changed the state in between. For example, if selectedLayout and
            // hasChosenLayout emit at the same moment, both fields survive instead of one copy
            // overwriting the other.
            layoutPreferenceDataStore.selectedLayout.collect { layout ->
                _uiState.update { it.copy(selectedLayout = layout) }
            }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.hasChosenLayout.collect { hasChosen ->
                _uiState.update { it.copy(hasChosenLayout = hasChosen) }
            }
        }
        // heroCatalogKeys is replaced as a whole on each emission. ToggleHeroCatalog in onEvent
        // never edits this field directly; it waits for the store to re-emit the new key set.
        viewModelScope.launch {
            layoutPreferenceDataStore.heroCatalogKeys.collect { keys ->
                _uiState.update { it.copy(heroCatalogKeys = keys) }
            }
        }
        // This same flow is collected again further down for _catalogState, so a single store
        // change updates both states, one collector each.
        viewModelScope.launch {
            streamBadgeSettingsDataStore.catalogAddonNameEnabled.collect { enabled ->
                _uiState.update { it.copy(catalogAddonNameEnabled = enabled) }
            }
        }
        viewModelScope.launch {
            streamBadgeSettingsDataStore.catalogTypeSuffixEnabled.collect { enabled ->
                _uiState.update { it.copy(catalogTypeSuffixEnabled = enabled) }
            }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.classicFocusGradientEnabled.collect { enabled ->
                _uiState.update { it.copy(classicFocusGradientEnabled = enabled) }
            }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.focusedPosterBackdropExpandEnabled.collect { enabled ->
                _uiState.update { it.copy(focusedPosterBackdropExpandEnabled = enabled) }
            }
        }
        // The delay arrives in seconds exactly as the store emits it. onEvent compares
        // SetFocusedPosterBackdropExpandDelaySeconds against this field, so the comparison is only
        // as current as the last emission.
        viewModelScope.launch {
            layoutPreferenceDataStore.focusedPosterBackdropExpandDelaySeconds.collect { seconds ->
                _uiState.update { it.copy(focusedPosterBackdropExpandDelaySeconds = seconds) }
            }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.focusedPosterBackdropTrailerEnabled.collect { enabled ->
                _uiState.update { it.copy(focusedPosterBackdropTrailerEnabled = enabled) }
            }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.focusedPosterBackdropTrailerMuted.collect { muted ->
                _uiState.update { it.copy(focusedPosterBackdropTrailerMuted = muted) }
            }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.focusedPosterTrailerPlaybackTarget.collect { target ->
                _uiState.update { it.copy(focusedPosterTrailerPlaybackTarget = target) }
            }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.posterCardWidthDp.collect { width ->
                _uiState.update { it.copy(posterCardWidthDp = width) }
            }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.posterCardHeightDp.collect { height ->
                _uiState.update { it.copy(posterCardHeightDp = height) }
            }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.posterCardCornerRadiusDp.collect { radius ->
                _uiState.update { it.copy(posterCardCornerRadiusDp = radius) }
            }
        }
        // The whole CardDepthStyle object is swapped in at once. The card-depth events in onEvent
        // compare single parts of it (enabled, edgeStrength, sheenStrength, edgeCoverage, or one
        // surface), so any one of those changes arrives here as a fresh style.
        viewModelScope.launch {
            layoutPreferenceDataStore.cardDepthStyle.collect { style ->
                _uiState.update { it.copy(cardDepthStyle = style) }
            }
        }
        viewModelScope.launch {
            streamBadgeSettingsDataStore.alwaysShowLandscapeClearlogo.collect { enabled ->
                _uiState.update { it.copy(alwaysShowLandscapeClearlogo = enabled) }
            }
        }
        viewModelScope.launch {
            streamBadgeSettingsDataStore.heroDescriptionAutoScrollEnabled.collect { enabled ->
                _uiState.update { it.copy(heroDescriptionAutoScrollEnabled = enabled) }
            }
        }
        viewModelScope.launch {
            streamBadgeSettingsDataStore.useEpisodeThumbnailsInCw.collect { enabled ->
                _uiState.update { it.copy(useEpisodeThumbnailsInCw = enabled) }
            }
        }
        viewModelScope.launch {
            streamBadgeSettingsDataStore.blurUnwatchedEpisodes.collect { enabled ->
                _uiState.update { it.copy(blurUnwatchedEpisodes = enabled) }
            }
        }
        viewModelScope.launch {
            streamBadgeSettingsDataStore.randomEpisodeEnabled.collect { enabled ->
                _uiState.update { it.copy(randomEpisodeEnabled = enabled) }
            }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.episodeOptionsOverlayStyle.collect { style ->
                _uiState.update { it.copy(episodeOptionsOverlayStyle = style) }
            }
        }
        viewModelScope.launch {
            streamBadgeSettingsDataStore.homeImdbRatingsVisibility.collect { visibility ->
                _uiState.update { it.copy(homeImdbRatingsVisibility = visibility) }
            }
        }
        viewModelScope.launch {
            streamBadgeSettingsDataStore.detailImdbRatingsVisibility.collect { visibility ->
                _uiState.update { it.copy(detailImdbRatingsVisibility = visibility) }
            }
        }
        viewModelScope.launch {
            streamBadgeSettingsDataStore.detailPageTrailerButtonEnabled.collect { enabled ->
                _uiState.update { it.copy(detailPageTrailerButtonEnabled = enabled) }
            }
        }
        viewModelScope.launch {
            streamBadgeSettingsDataStore.detailPageTrailerAutoplayEnabled.collect { enabled ->
                _uiState.update { it.copy(detailPageTrailerAutoplayEnabled = enabled) }
            }
        }
        viewModelScope.launch {
            streamBadgeSettingsDataStore.detailPageTrailerAutoplayDelaySeconds.collect { seconds ->
                _uiState.update { it.copy(detailPageTrailerAutoplayDelaySeconds = seconds) }
            }
        }
        viewModelScope.launch {
            streamBadgeSettingsDataStore.detailPageTrailerPlayInBackground.collect { enabled ->
                _uiState.update { it.copy(detailPageTrailerPlayInBackground = enabled) }
            }
        }
        viewModelScope.launch {
            streamBadgeSettingsDataStore.detailPageTrailerPauseOnScroll.collect { enabled ->
                _uiState.update { it.copy(detailPageTrailerPauseOnScroll = enabled) }
            }
        }
        viewModelScope.launch {
            streamBadgeSettingsDataStore.trailer4kEnabled.collect { enabled ->
                _uiState.update { it.copy(trailer4kEnabled = enabled) }
            }
        }
        viewModelScope.launch {
            streamBadgeSettingsDataStore.preferExternalMetaAddonDetail.collect { enabled ->
                _uiState.update { it.copy(preferExternalMetaAddonDetail = enabled) }
            }
        }
        viewModelScope.launch {
            streamBadgeSettingsDataStore.hideUnreleasedContent.collect { enabled ->
                _uiState.update { it.copy(hideUnreleasedContent = enabled) }
            }
        }
        viewModelScope.launch {
            streamBadgeSettingsDataStore.posterLabelsEnabled.collect { enabled ->
                _uiState.update { it.copy(posterLabelsEnabled = enabled) }
            }
        }
        viewModelScope.launch {
            streamBadgeSettingsDataStore.continueWatchingShowLabels.collect { enabled ->
                _uiState.update { it.copy(continueWatchingShowLabels = enabled) }
            }
        }
        // This is the second collector of catalogAddonNameEnabled and feeds only _catalogState.
        // The _uiState copy above is what onEvent checks before writing.
        viewModelScope.launch {
            streamBadgeSettingsDataStore.catalogAddonNameEnabled.collect { enabled ->
                _catalogState.update { it.copy(catalogAddonNameEnabled = enabled) }
            }
        }
        // Same pairing as the addon-name flag: catalogTypeSuffixEnabled feeds both states, and
        // onEvent checks the _uiState copy.
        viewModelScope.launch {
            streamBadgeSettingsDataStore.catalogTypeSuffixEnabled.collect { enabled ->
                _catalogState.update { it.copy(catalogTypeSuffixEnabled = enabled) }
            }
        }
        viewModelScope.launch {
            streamBadgeSettingsDataStore.showFullReleaseDate.collect { enabled ->
                _uiState.update { it.copy(showFullReleaseDate = enabled) }
            }
        }
        viewModelScope.launch {
            streamBadgeSettingsDataStore.nextUpFromFurthestEpisode.collect { enabled ->
                _uiState.update { it.copy(nextUpFromFurthestEpisode = enabled) }
            }
        }
        viewModelScope.launch {
            streamBadgeSettingsDataStore.showUnairedNextUp.collect { enabled ->
                _uiState.update { it.copy(showUnairedNextUp = enabled) }
            }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.modernSidebarEnabled.collect { enabled ->
                _uiState.update { it.copy(modernSidebarEnabled = enabled) }
            }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.modernSidebarBlurEnabled.collect { enabled ->
                _uiState.update { it.copy(modernSidebarBlurEnabled = enabled) }
            }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.sidebarCollapsed.collect { collapsed ->
                _uiState.update { it.copy(sidebarCollapsed = collapsed) }
            }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.modernLandscapePostersEnabled.collect { enabled ->
                _uiState.update { it.copy(modernLandscapePostersEnabled = enabled) }
            }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.modernHeroFullScreenBackdropEnabled.collect { enabled ->
                _uiState.update { it.copy(modernHeroFullScreenBackdropEnabled = enabled) }
            }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.heroSectionEnabled.collect { enabled ->
                _uiState.update { it.copy(heroSectionEnabled = enabled) }
            }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.discoverEnabled.collect { enabled ->
                _uiState.update { it.copy(discoverEnabled = enabled) }
            }
        }
        // The discover location is applied through StateUpdateCoroutine in mode 1, not through an
        // inline copy like its neighbours. No inline collector here sets discoverLocation, yet
        // onEvent compares SetDiscoverLocation against _uiState.value.discoverLocation.
        viewModelScope.launch {
            // The collector of the stored discover location (StateUpdateCoroutine mode 1).
            val applyDiscoverLocation = StateUpdateCoroutine(this@HomeViewModel, 1)
            // Each emitted location is passed unchanged to the collector built above, inside this
            // launch's coroutine.
            layoutPreferenceDataStore.discoverLocation.collect { applyDiscoverLocation(it) }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.continueWatchingEnabled.collect { enabled ->
                _uiState.update { it.copy(continueWatchingEnabled = enabled) }
            }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.continueWatchingSortMode.collect { sortMode ->
                _uiState.update { it.copy(continueWatchingSortMode = sortMode) }
            }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.continueWatchingCardStyle.collect { style ->
                _uiState.update { it.copy(continueWatchingCardStyle = style) }
            }
        }
        // The stored posterApiPattern lands in the differently named customPosterUrlPattern field
        // of the UI state.
        viewModelScope.launch {
            layoutPreferenceDataStore.posterApiPattern.collect { pattern ->
                _uiState.update { it.copy(customPosterUrlPattern = pattern) }
            }
        }
    }

    /**
     * Public and mutable, so outside code such as the custom poster flow can write QR state here
     * directly. It is initialized after the first init block, which therefore cannot touch it.
     */
    val customPosterState = MutableStateFlow(CustomPosterQrState())
    /**
     * Read-only view of customPosterState for the UI.
     */
    val customPosterQrState: StateFlow<CustomPosterQrState> = customPosterState.asStateFlow()

    /** The stream-badge setup server's state (DispatchingFunctionReference kind 14), with the stored badge settings. */
    @JvmField
    val mutableCatalogState = MutableStateFlow(ComposeStateHolder())
    /**
     * Read-only view of mutableCatalogState. Despite that field's name, this holds the
     * stream-badge QR state, not _catalogState.
     */
    val streamBadgeQrState: StateFlow<ComposeStateHolder> = mutableCatalogState.asStateFlow()

    /**
     * Kept after the declarations of customPosterState and mutableCatalogState so that, by
     * source-order initialization, both already exist when this collector starts.
     */
    init {
        // A separate launch for the same reason as the collectors above: the collect inside never
        // returns while the store keeps emitting.
        viewModelScope.launch {
            // The collector of the stored badge settings (StateUpdateCoroutine mode 0).
            val applyBadgeSettings = StateUpdateCoroutine(this@HomeViewModel, 0)
            // Each badgeUpdates emission goes to the StateUpdateCoroutine built in mode 0, within
            // this coroutine.
            streamBadgeSettingsDataStore.badgeUpdates.collect { applyBadgeSettings(it) }
        }
    }

    /**
     * Entry point for every change made on the layout settings page. Most branches skip the write
     * when the current state already holds the requested value. Because state changes only after
     * the store re-emits, two identical events sent before that emission both pass the check. For
     * example, with sidebarCollapsed false, two quick SetSidebarCollapsed(true) events both launch
     * setSidebarCollapsed(true).
     */
    fun onEvent(event: AccountItem) {
        // Each write runs in its own viewModelScope coroutine, so onEvent returns before the store
        // is updated and writes from different events are not ordered against each other.
        when (event) {
            is SelectLayout -> {
                // The skip needs both the same layout and hasChosenLayout true. A first pick that
                // matches the current default layout still reaches setLayout.
                if (_uiState.value.selectedLayout == event.layout && _uiState.value.hasChosenLayout) return
                viewModelScope.launch { layoutPreferenceDataStore.setLayout(event.layout) }
            }
            is ToggleHeroCatalog -> {
                // No equality check here, since every toggle changes the stored key set. Sending
                // the same key twice adds it and then removes it again.
                viewModelScope.launch { layoutPreferenceDataStore.toggleHeroCatalog(event.catalogKey) }
            }
            is SetModernSidebarBlurEnabled -> {
                if (_uiState.value.modernSidebarBlurEnabled == event.enabled) return
                viewModelScope.launch { layoutPreferenceDataStore.setModernSidebarBlurEnabled(event.enabled) }
            }
            // Sent by SettingsEventDispatcher 23 and 24, the flip of the shown value.
            is SetSidebarCollapsed -> {
                // Both sending paths pass the flipped current value, so this check normally
                // passes. It still blocks a repeat that arrives before the store has re-emitted.
                if (_uiState.value.sidebarCollapsed == event.collapsed) return
                viewModelScope.launch { layoutPreferenceDataStore.setSidebarCollapsed(event.collapsed) }
            }
            is SetModernSidebarEnabled -> {
                if (_uiState.value.modernSidebarEnabled == event.enabled) return
                viewModelScope.launch { layoutPreferenceDataStore.setModernSidebarEnabled(event.enabled) }
            }
            is SetModernLandscapePostersEnabled -> {
                if (_uiState.value.modernLandscapePostersEnabled == event.enabled) return
                viewModelScope.launch { layoutPreferenceDataStore.setModernLandscapePostersEnabled(event.enabled) }
            }
            is SetModernHeroFullScreenBackdropEnabled -> {
                if (_uiState.value.modernHeroFullScreenBackdropEnabled == event.enabled) return
                viewModelScope.launch { layoutPreferenceDataStore.setModernHeroFullScreenBackdropEnabled(event.enabled) }
            }
            is SetHeroSectionEnabled -> {
                if (_uiState.value.heroSectionEnabled == event.enabled) return
                viewModelScope.launch { layoutPreferenceDataStore.setHeroSectionEnabled(event.enabled) }
            }
            is SetDiscoverEnabled -> {
                if (_uiState.value.discoverEnabled == event.enabled) return
                viewModelScope.launch { layoutPreferenceDataStore.setDiscoverEnabled(event.enabled) }
            }
            is SetDiscoverLocation -> {
                // Compared against discoverLocation in _uiState, which only the
                // StateUpdateCoroutine mode 1 collector in the first init block feeds.
                if (_uiState.value.discoverLocation == event.location) return
                viewModelScope.launch { layoutPreferenceDataStore.setDiscoverLocation(event.location) }
            }
            is SetPosterLabelsEnabled -> {
                if (_uiState.value.posterLabelsEnabled == event.enabled) return
                viewModelScope.launch { streamBadgeSettingsDataStore.setPosterLabelsEnabled(event.enabled) }
            }
            is SetCatalogAddonNameEnabled -> {
                if (_uiState.value.catalogAddonNameEnabled == event.enabled) return
                viewModelScope.launch { streamBadgeSettingsDataStore.setCatalogAddonNameEnabled(event.enabled) }
            }
            is SetCatalogTypeSuffixEnabled -> {
                if (_uiState.value.catalogTypeSuffixEnabled == event.enabled) return
                viewModelScope.launch { streamBadgeSettingsDataStore.setCatalogTypeSuffixEnabled(event.enabled) }
            }
            is SetClassicFocusGradientEnabled -> {
                if (_uiState.value.classicFocusGradientEnabled == event.enabled) return
                viewModelScope.launch { layoutPreferenceDataStore.setClassicFocusGradientEnabled(event.enabled) }
            }
            is SetFocusedPosterBackdropExpandEnabled -> {
                if (_uiState.value.focusedPosterBackdropExpandEnabled == event.enabled) return
                viewModelScope.launch { layoutPreferenceDataStore.setFocusedPosterBackdropExpandEnabled(event.enabled) }
            }
            is SetFocusedPosterBackdropExpandDelaySeconds -> {
                if (_uiState.value.focusedPosterBackdropExpandDelaySeconds == event.seconds) return
                // Instead of calling a store setter directly, this hands the value to
                // PreloadCoroutine kind 4 and runs it with this launch's scope. The check above
                // still guards against an unchanged focusedPosterBackdropExpandDelaySeconds.
                viewModelScope.launch { PreloadCoroutine(4, this@HomeViewModel, event.seconds)(this) }
            }
            is SetFocusedPosterBackdropTrailerEnabled -> {
                if (_uiState.value.focusedPosterBackdropTrailerEnabled == event.enabled) return
                viewModelScope.launch { layoutPreferenceDataStore.setFocusedPosterBackdropTrailerEnabled(event.enabled) }
            }
            is SetFocusedPosterBackdropTrailerMuted -> {
                if (_uiState.value.focusedPosterBackdropTrailerMuted == event.muted) return
                viewModelScope.launch { layoutPreferenceDataStore.setFocusedPosterBackdropTrailerMuted(event.muted) }
            }
            is SetFocusedPosterBackdropTrailerPlaybackTarget -> {
                if (_uiState.value.focusedPosterTrailerPlaybackTarget == event.target) return
                viewModelScope.launch { layoutPreferenceDataStore.setFocusedPosterBackdropTrailerPlaybackTarget(event.target) }
            }
            is SetPosterCardWidth -> {
                if (_uiState.value.posterCardWidthDp == event.widthDp) return
                // Width goes through PreloadCoroutine kind 6. Height is not compared here; only
                // posterCardWidthDp decides whether the write is skipped.
                viewModelScope.launch { PreloadCoroutine(6, this@HomeViewModel, event.widthDp)(this) }
            }
            is SetPosterCardCornerRadius -> {
                if (_uiState.value.posterCardCornerRadiusDp == event.cornerRadiusDp) return
                viewModelScope.launch { PreloadCoroutine(5, this@HomeViewModel, event.cornerRadiusDp)(this) }
            }
            is SetCardDepthEnabled -> {
                // Compares only the enabled flag inside cardDepthStyle, so turning depth off
                // leaves the strength and coverage values unchanged in the check.
                if (_uiState.value.cardDepthStyle.enabled == event.enabled) return
                viewModelScope.launch { layoutPreferenceDataStore.setCardDepthEnabled(event.enabled) }
            }
            is SetCardDepthEdgeStrength -> {
                if (_uiState.value.cardDepthStyle.edgeStrength == event.strength) return
                // Edge strength, sheen strength and edge coverage go through PreloadCoroutine
                // kinds 0, 1 and 2 respectively, each guarded by its own field of cardDepthStyle.
                viewModelScope.launch { PreloadCoroutine(0, this@HomeViewModel, event.strength)(this) }
            }
            is SetCardDepthSheenStrength -> {
                if (_uiState.value.cardDepthStyle.sheenStrength == event.strength) return
                viewModelScope.launch { PreloadCoroutine(1, this@HomeViewModel, event.strength)(this) }
            }
            is SetCardDepthEdgeCoverage -> {
                if (_uiState.value.cardDepthStyle.edgeCoverage == event.coverage) return
                viewModelScope.launch { PreloadCoroutine(2, this@HomeViewModel, event.coverage)(this) }
            }
            is SetCardDepthSurfaceEnabled -> {
                // Per-surface check. isSurfaceEnabled is asked about just the event's surface, so
                // toggling one surface never compares or touches the others.
                if (_uiState.value.cardDepthStyle.isSurfaceEnabled(event.surface) == event.enabled) return
                viewModelScope.launch { layoutPreferenceDataStore.setCardDepthSurfaceEnabled(event.surface, event.enabled) }
            }
            is SetUseEpisodeThumbnailsInCw -> {
                if (_uiState.value.useEpisodeThumbnailsInCw == event.enabled) return
                viewModelScope.launch { streamBadgeSettingsDataStore.setUseEpisodeThumbnailsInCw(event.enabled) }
            }
            is SetBlurUnwatchedEpisodes -> {
                if (_uiState.value.blurUnwatchedEpisodes == event.enabled) return
                viewModelScope.launch { streamBadgeSettingsDataStore.setBlurUnwatchedEpisodes(event.enabled) }
            }
            is SetRandomEpisodeEnabled -> {
                if (_uiState.value.randomEpisodeEnabled == event.enabled) return
                viewModelScope.launch { streamBadgeSettingsDataStore.setRandomEpisodeEnabled(event.enabled) }
            }
            is SetEpisodeOptionsOverlayStyle -> {
                if (_uiState.value.episodeOptionsOverlayStyle == event.style) return
                viewModelScope.launch { layoutPreferenceDataStore.setEpisodeOptionsOverlayStyle(event.style) }
            }
            is SetHomeImdbRatingsVisibility -> {
                if (_uiState.value.homeImdbRatingsVisibility == event.visibility) return
                viewModelScope.launch { streamBadgeSettingsDataStore.setHomeImdbRatingsVisibility(event.visibility) }
            }
            is SetDetailImdbRatingsVisibility -> {
                if (_uiState.value.detailImdbRatingsVisibility == event.visibility) return
                viewModelScope.launch { streamBadgeSettingsDataStore.setDetailImdbRatingsVisibility(event.visibility) }
            }
            is SetDetailPageTrailerButtonEnabled -> {
                if (_uiState.value.detailPageTrailerButtonEnabled == event.enabled) return
                viewModelScope.launch { streamBadgeSettingsDataStore.setDetailPageTrailerButtonEnabled(event.enabled) }
            }
            is SetDetailPageTrailerAutoplayEnabled -> {
                if (_uiState.value.detailPageTrailerAutoplayEnabled == event.enabled) return
                viewModelScope.launch { streamBadgeSettingsDataStore.setDetailPageTrailerAutoplayEnabled(event.enabled) }
            }
            is SetDetailPageTrailerAutoplayDelaySeconds -> {
                if (_uiState.value.detailPageTrailerAutoplayDelaySeconds == event.seconds) return
                // Detail trailer autoplay delay goes through PreloadCoroutine kind 3, guarded by
                // detailPageTrailerAutoplayDelaySeconds.
                viewModelScope.launch { PreloadCoroutine(3, this@HomeViewModel, event.seconds)(this) }
            }
            is SetDetailPageTrailerPlayInBackground -> {
                if (_uiState.value.detailPageTrailerPlayInBackground == event.enabled) return
                viewModelScope.launch { streamBadgeSettingsDataStore.setDetailPageTrailerPlayInBackground(event.enabled) }
            }
            is SetDetailPageTrailerPauseOnScroll -> {
                if (_uiState.value.detailPageTrailerPauseOnScroll == event.enabled) return
                viewModelScope.launch { streamBadgeSettingsDataStore.setDetailPageTrailerPauseOnScroll(event.enabled) }
            }
            is SetTrailer4kEnabled -> {
                if (_uiState.value.trailer4kEnabled == event.enabled) return
                viewModelScope.launch { streamBadgeSettingsDataStore.setTrailer4kEnabled(event.enabled) }
            }
            is SetPreferExternalMetaAddonDetail -> {
                if (_uiState.value.preferExternalMetaAddonDetail == event.enabled) return
                viewModelScope.launch { streamBadgeSettingsDataStore.setPreferExternalMetaAddonDetail(event.enabled) }
            }
            is SetHideUnreleasedContent -> {
                if (_uiState.value.hideUnreleasedContent == event.enabled) return
                viewModelScope.launch { streamBadgeSettingsDataStore.setHideUnreleasedContent(event.enabled) }
            }
            is SetShowFullReleaseDate -> {
                if (_uiState.value.showFullReleaseDate == event.enabled) return
                viewModelScope.launch { streamBadgeSettingsDataStore.setShowFullReleaseDate(event.enabled) }
            }
            is SetNextUpFromFurthestEpisode -> {
                if (_uiState.value.nextUpFromFurthestEpisode == event.enabled) return
                viewModelScope.launch { streamBadgeSettingsDataStore.setNextUpFromFurthestEpisode(event.enabled) }
            }
            is SetShowUnairedNextUp -> {
                if (_uiState.value.showUnairedNextUp == event.enabled) return
                viewModelScope.launch { streamBadgeSettingsDataStore.setShowUnairedNextUp(event.enabled) }
            }
            is SetContinueWatchingEnabled -> {
                if (_uiState.value.continueWatchingEnabled == event.enabled) return
                viewModelScope.launch { layoutPreferenceDataStore.setContinueWatchingEnabled(event.enabled) }
            }
            is SetContinueWatchingSortMode -> {
                if (_uiState.value.continueWatchingSortMode == event.sortMode) return
                viewModelScope.launch { layoutPreferenceDataStore.setContinueWatchingSortMode(event.sortMode) }
            }
            is SetContinueWatchingCardStyle -> {
                if (_uiState.value.continueWatchingCardStyle == event.style) return
                viewModelScope.launch { layoutPreferenceDataStore.setContinueWatchingCardStyle(event.style) }
            }
            is SetContinueWatchingShowLabels -> {
                if (_uiState.value.continueWatchingShowLabels == event.enabled) return
                viewModelScope.launch { streamBadgeSettingsDataStore.setContinueWatchingShowLabels(event.enabled) }
            }
            is SetAlwaysShowLandscapeClearlogo -> {
                if (_uiState.value.alwaysShowLandscapeClearlogo == event.enabled) return
                viewModelScope.launch { streamBadgeSettingsDataStore.setAlwaysShowLandscapeClearlogo(event.enabled) }
            }
            is SetHeroDescriptionAutoScrollEnabled -> {
                if (_uiState.value.heroDescriptionAutoScrollEnabled == event.enabled) return
                viewModelScope.launch { streamBadgeSettingsDataStore.setHeroDescriptionAutoScrollEnabled(event.enabled) }
            }
            // ResetPosterCardSize is matched by value, not by type, so it has no fields to read.
            ResetPosterCardSize -> {
                // The write is skipped only when width, height and corner radius all equal 126,
                // 189 and 12 dp. If any one differs, for example a radius of 16 with the other two
                // at 126 and 189, resetPosterCardSize runs and resets all three.
                if (_uiState.value.posterCardWidthDp == 126 &&
                    _uiState.value.posterCardHeightDp == 189 &&
                    _uiState.value.posterCardCornerRadiusDp == 12
                ) return
                viewModelScope.launch { layoutPreferenceDataStore.resetPosterCardSize() }
            }
            ResetCardDepthStyle -> {
                // Compares the whole current style with a freshly constructed CardDepthStyle(), so
                // the reset is skipped only when every part of the style already equals that
                // instance.
                if (_uiState.value.cardDepthStyle == CardDepthStyle()) return
                viewModelScope.launch { layoutPreferenceDataStore.resetCardDepthStyle() }
            }
            ResetLayoutSettings -> {
                // No check before this reset, so it always reaches the store even when nothing
                // would change. The UI then follows whatever values the store re-emits.
                viewModelScope.launch {
                    layoutPreferenceDataStore.resetLayoutSettings()
                }
            }
            is SetStreamBadgeEnabled -> {
                // Also unchecked: the badge flag is written even if it already holds that value.
                // The badge settings come back through badgeUpdates and the mode 0 collector, not
                // through _uiState.
                viewModelScope.launch { streamBadgeSettingsDataStore.setBadgeEnabled(event.badge, event.enabled) }
            }
        }
    }

    /** The imported stream badge rules, whose filters the layout page switches (SetStreamBadgeEnabled). */
    val streamBadgeRules: Flow<StreamBadgeRules> get() = streamBadgeSettingsDataStore.rules

    /**
     * Runs once when the owning scope clears this ViewModel; viewModelScope, and with it every
     * collector above, is cancelled as part of clearing.
     */
    override fun onCleared() {
        // The safe call covers the case where no server was ever attached. Stopping comes before
        // nulling, so a running server is shut down rather than just dropped.
        streamBadgeServer?.stop()
        streamBadgeServer = null
        customPosterServer?.stop()
        // Clearing the field stops this ViewModel from keeping a reference to the stopped server.
        customPosterServer = null
        // The superclass call comes last, after both servers have been stopped.
        super.onCleared()
    }
}
