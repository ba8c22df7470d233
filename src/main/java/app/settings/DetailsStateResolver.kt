/*
 * Resolves one of two derived values on invocation, chosen by the constructor used. The supporters
 * constructor gives a handler that consumes at most one pending event per call: a Boolean skip
 * flag first, then an error, flag or success message whose id is copied into its own state before
 * the view model clears it, and otherwise a fallback callback. The carousel constructor combines
 * the focused carousel item, loaded metadata, a key string and a section map into a Triple of
 * picked image URL, hero preview and staleness flag. Both branches cast the untyped slots back, so
 * each constructor's slot order must match what invoke reads.
 */
package app.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.core.ReadOnlyMap
import app.home.CatalogLayoutConstants
import app.home.HeroPreview
import app.home.HomeUiState
import app.home.ModernCarouselItem
import app.home.StreamSettingsPageData
import app.util2.AppHelpers2
import com.sysalin.tv.domain.model.MetaPreview
import java.util.Locale

class DetailsStateResolver private constructor(
    private val kind: Int,
    private val source: Any?,
    private val owner: Any?,
    private val extra: Any?,
    private val target: Any?,
    private val holder: Any?,
    private val cache: Any?,
    private val lookup: Any?
) : Function0<Any?> {

    /**
     * kind 1: arguments fill the slots in order, f1 into source through f7 into lookup.
     */
    constructor(f1: State<ModernCarouselItem?>, f2: State<String?>, f3: HomeUiState, f4: State<Set<String>>, f5: MutableState<String?>, f6: State<Map<String, MetaPreview>>, f7: ReadOnlyMap<String, StreamSettingsPageData>) : this(1, f1, f2, f3, f4, f5, f6, f7)

    /**
     * kind 0: the order is remapped, so source holds f4 (the UI state), owner f1, extra f2, target
     * f5, holder f3, cache f6 and lookup f7.
     */
    constructor(f1: SupportersViewModel, f2: Function0<Unit>, f3: MutableState<Boolean>, f4: MutableState<SupportersContributorsUiState>, f5: MutableState<String?>, f6: MutableState<String?>, f7: MutableState<String?>) : this(0, f4, f1, f2, f5, f3, f6, f7)

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val supportersViewModel = owner as SupportersViewModel
                val fixupDnsAsync = extra as Function0<Unit>
                val supportersStringState = holder as MutableState<Boolean>
                val markedWatchedKey = target as MutableState<String?>
                val lastQueueKey = cache as MutableState<String?>
                val setEffectiveMode = lookup as MutableState<String?>
                val state = (source as State<SupportersContributorsUiState>).value
                // A set skip flag is cleared and uses up this call, so any pending message waits
                // for the next one.
                if (supportersStringState.value) {
                    supportersStringState.value = false
                    return Unit
                }
                // The error id is stored before clearErrors so it outlives the clear; flag and
                // success below follow the same pattern, checked in this priority order.
                if (state.error != null) {
                    markedWatchedKey.value = state.error?.id
                    supportersViewModel.clearErrors()
                    return Unit
                }
                if (state.flag != null) {
                    lastQueueKey.value = state.flag?.id
                    supportersViewModel.clearFlags()
                    return Unit
                }
                if (state.success != null) {
                    setEffectiveMode.value = state.success?.id
                    supportersViewModel.clearSuccess()
                    return Unit
                }
                // Reached only when there is no skip flag and no pending error, flag or success.
                fixupDnsAsync()
                return Unit
            }
            else -> {
                val mediaSourceFactoryState =
                    (source as State<ModernCarouselItem?>).value
                val modernCarouselItem = mediaSourceFactoryState
                val metaPreview = modernCarouselItem?.metaPreview
                val heroPreview = metaPreview?.id
                val trailerPlayback = (owner as State<String?>).value
                // True when the owner string equals the item's meta id; then the loaded metadata
                // is ignored and the result is marked stale.
                val allTrailersStringState = ((trailerPlayback != null) && trailerPlayback == heroPreview)
                // Null when the item has no meta id or the metadata map has no entry for it.
                val combinedSource = heroPreview?.let { (cache as State<Map<String, MetaPreview>>).value[it] }
                val loadedHero = combinedSource?.let {
                    val logo = combinedSource.logo
                    val privaViaScore = combinedSource.description
                    val withDefaultTrailerProviders = modernCarouselItem?.heroPreview?.contentTypeText
                    val clearAllSubscriptions = CatalogLayoutConstants.isSeriesType(combinedSource.apiType)
                    // Year and runtime prefer the loaded metadata and fall back to the carousel
                    // hero's text; content type, image and frozen URLs come only from the carousel
                    // hero.
                    var result =
                        CatalogLayoutConstants.formatYearText(combinedSource.type, combinedSource.releaseInfo, combinedSource.released, include = true) ?: modernCarouselItem?.heroPreview?.yearText
                    val selectSessionToInvalidate = AppHelpers2.formatRuntime(combinedSource.runtime) ?: modernCarouselItem?.heroPreview?.runtimeText
                    val application = combinedSource.imdbRating
                    // Example: a rating of 7.34 becomes "7.3"; Locale.US keeps a dot as the
                    // decimal separator.
                    val m = application?.let{ String.format(Locale.US, "%.1f", application.toFloat()) }
                    val disableTvDnsData = combinedSource.ageRating
                    val disallowAudioOnlyPlaylists = combinedSource.status
                    val ensureTvDnsDataSync = combinedSource.country
                    val str10 = combinedSource.language
                    // Example: "en" becomes "EN"; Locale.ROOT avoids locale-specific case rules.
                    val isTraktConfiguredFlow = str10?.uppercase(Locale.ROOT)
                    // Only the first three genres are kept.
                    val genres = combinedSource.genres.take(3).toImmutableList()
                    val toJSObjectFun = combinedSource.poster
                    val withFallbackSources = combinedSource.backdropUrl
                    val forceShowError = modernCarouselItem?.heroPreview?.imageUrl
                    val privaViaTrackerUiState = combinedSource.privaViaRatings
                    val builtInPlayerEnabled = combinedSource.privaViaRatingOrder
                    val subscriptions = modernCarouselItem?.heroPreview?.frozenBackdropUrl
                    val setPreviewDefaultValue = modernCarouselItem?.heroPreview?.frozenLogoUrl
                    HeroPreview(
                        logo = logo,
                        description = privaViaScore,
                        contentTypeText = withDefaultTrailerProviders,
                        isSeries = clearAllSubscriptions,
                        yearText = result,
                        runtimeText = selectSessionToInvalidate,
                        imdbRating = m,
                        ageRating = disableTvDnsData,
                        status = disallowAudioOnlyPlaylists,
                        releaseCountries = ensureTvDnsDataSync,
                        releaseCountryCode = isTraktConfiguredFlow,
                        genres = genres,
                        poster = toJSObjectFun,
                        backdrop = withFallbackSources,
                        imageUrl = forceShowError,
                        privaViaRatings = privaViaTrackerUiState,
                        privaViaRatingOrder = builtInPlayerEnabled,
                        frozenBackdropUrl = subscriptions,
                        frozenLogoUrl = setPreviewDefaultValue, name = combinedSource.name)
                }
                // Example: item present, no key match and metadata loaded gives the loaded hero; a
                // key match or missing metadata falls back to the carousel's own hero.
                val imageUrl = if (modernCarouselItem == null) {
                    null
                } else if (!allTrailersStringState && loadedHero != null) {
                    loadedHero
                } else {
                    modernCarouselItem.heroPreview
                }
                val removeQueueKey = (extra as HomeUiState).loadHeroMetadata
                val firstUrl = heroPreview != null && (target as State<Set<String>>).value.contains(heroPreview)
                // Example: meta id "x", no loaded entry, loadHeroMetadata true and "x" absent from
                // the target set gives stale; once "x" is in the set it is not stale.
                val isStale = modernCarouselItem == null || allTrailersStringState ||
                    (loadedHero == null && heroPreview != null && removeQueueKey && !firstUrl)
                val value = (holder as MutableState<String?>).value
                val ensureValidTvDnsSync = lookup as ReadOnlyMap<String, StreamSettingsPageData>
                // Uses the holder key to find a section, then takes the first item whose hero
                // backdrop is non-blank as a last image candidate.
                val data3 = value?.let { ensureValidTvDnsSync.map[it] }
                val j: String? = data3?.items?.list?.firstNotNullOfOrNull MediaSourceFactory@{ item ->
                    val heroBackdrop = item.heroPreview?.backdrop
                    if (heroBackdrop == null || heroBackdrop.isBlank()) {
                        return@MediaSourceFactory null
                    }
                    heroBackdrop
                }

                // Candidates are passed as backdrop, image URL, poster, then that section
                // backdrop.
                val pick = CatalogLayoutConstants.pickImageUrl(imageUrl?.backdrop, imageUrl?.imageUrl, imageUrl?.poster, j)
                // The Triple is returned as Any?, so callers must cast it back.
                return Triple(pick, imageUrl, isStale)

            }
        }
    }
}
