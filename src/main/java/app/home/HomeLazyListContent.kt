/*
 * Builds the home screen's lazy list when invoked with a builder: an optional hero carousel, a
 * continue watching row, an upcoming section and then the catalog rows, always in that order. Each
 * block puts a renderer holding a subset of the captured fields into q1.t_2 with a fixed number
 * and true, then hands the result to the builder with its string keys. The hero depends only on
 * showHero. Continue watching and upcoming also need uiState.isLoaded and a non-empty list.
 * Catalog rows are always passed, counted by rows.size.
 */
package app.home

import androidx.compose.runtime.MutableState
import app.ui.collections.CollectionEditorContent
import app.ui.collections.CollectionsEditorLambda
import app.ui.detail.IndexedLambdaAdapter
import app.ui.detail.ItemTypeResolver
import app.ui.posters.HomePosterTemplate
import app.ui2.PosterCardStyle
import com.sysalin.tv.domain.model.MetaPreview

/**
 * Holds every value the list blocks need as read-only properties; invoke only reads them, so the
 * blocks it adds depend only on these values and the builder it is given.
 */
class HomeLazyListContent(
    val showHero: Boolean,
    val uiState: HomeUiState,
    val rows: kotlin.collections.List<CatalogRow>,
    val isTablet: Boolean,
    val isWide: Boolean,
    val heroStyle: PosterCardStyle,
    val heroModifier: g1.o1_2,
    val heroContent: Function3<Any?, Any?, Any?, Any?>,
    val onHeroClick: (MetaPreview) -> Unit,
    val heroListState: MutableState,
    val sectionListState: g1.o1_2,
    val sectionFilter: f0.i0_2,
    val sectionActions: SectionActions,
    val posterTemplate: HomePosterTemplate,
    val onPosterLongPress: (MetaPreview) -> Unit,
    val posterContent: Function4<Any?, Any?, Any?, Any?, Any?>,
    val onPosterFocus: (MetaPreview) -> Unit,
    val showLabels: Boolean,
    val onRowScroll: (Int) -> Unit,
    val onRowClick: (String) -> Unit,
    val progressSource: HomeViewModel.SectionKey,
    val onProgressClick: (ContinueWatchingItem) -> Unit,
    val rowTitles: kotlin.collections.Map<String, String>,
    val rowStyle: PosterCardStyle,
    val rowModifier: g1.o1_2,
    val headerHeight: Float,
    val footerHeight: Float,
    val contentPadding: h3.s0_2,
    val emptyState: MutableState,
    val loadingState: g1.o1_2,
    val errorState: MutableState,
    val upcomingState: g1.o1_2,
    val upcomingFilter: f0.i0_2,
    val upcomingTitles: kotlin.collections.Map<String, String>,
    val upcomingStyle: PosterCardStyle,
    val upcomingModifier: g1.o1_2,
    val seasonLabels: kotlin.collections.Map<String, String>,
    val episodeLabels: kotlin.collections.Map<String, String>,
    val airDateLabels: kotlin.collections.Map<String, String>,
    val watchedLabels: kotlin.collections.Map<String, String>,
    val onScrollStart: MutableState,
    val sectionScrollState: MutableState,
    val onSectionHeader: Function3<Any?, Any?, Any?, Any?>,
    val sectionFooter: HomePosterTemplate,
    val onSectionClick: (String) -> Unit,
    val onSectionLongPress: (String) -> Unit,
    val onSectionFocus: (String) -> Unit,
    val onItemLoad: (String, Int) -> Unit,
    val onItemUnload: (String, Int) -> Unit,
    val itemFooter: HomePosterTemplate,
    val itemState: MutableState
)
    : Function1<f0.i_2, Unit> {
    // Skipped blocks leave no gap. For example, showHero false, isLoaded true, two continue
    // watching items, no upcoming items and three rows gives continue_watching followed by a rows
    // entry with count 3.
    override fun invoke(builder: f0.i_2) {
        // Only showHero decides the hero, so it is added even before uiState is loaded.
        if (showHero) {
            // The carousel renderer gets uiState, the tablet and wide flags, hero style, modifier,
            // content and click callback, and heroListState as its list state.
            val hero = q1.t_2(
                1202916501,
                CollectionEditorContent(
                    uiState = uiState,
                    isTablet = isTablet,
                    isWide = isWide,
                    heroStyle = heroStyle,
                    heroModifier = heroModifier,
                    heroContent = heroContent,
                    onHeroClick = onHeroClick,
                    listState = heroListState
                ),
                true
            )
            builder.o("hero_carousel", "hero", hero)
        }

        // Both conditions must hold. While uiState.isLoaded is false the row is left out even if
        // items already exist, and a loaded but empty list also leaves it out.
        if (uiState.isLoaded && uiState.continueWatchingItems.isNotEmpty()) {
            // Unlike the upcoming renderer below, this one also receives sectionActions, isTablet
            // and showHero.
            val continueWatching = q1.t_2(
                672427148,
                ContinueWatchingRowRenderer(
                    sectionListState = sectionListState,
                    sectionFilter = sectionFilter,
                    uiState = uiState,
                    sectionActions = sectionActions,
                    isTablet = isTablet,
                    showHero = showHero,
                    posterTemplate = posterTemplate,
                    onPosterLongPress = onPosterLongPress,
                    heroContent = heroContent,
                    posterContent = posterContent,
                    onPosterFocus = onPosterFocus,
                    showLabels = showLabels,
                    onRowScroll = onRowScroll,
                    onRowClick = onRowClick,
                    progressSource = progressSource,
                    onProgressClick = onProgressClick,
                    rowTitles = rowTitles,
                    rowStyle = rowStyle,
                    rowModifier = rowModifier,
                    headerHeight = headerHeight,
                    footerHeight = footerHeight,
                    contentPadding = contentPadding,
                    emptyState = emptyState,
                    loadingState = loadingState,
                    errorState = errorState
                ),
                true
            )
            builder.o("continue_watching", "continue_watching", continueWatching)
        }

        // Same gate as continue watching, but on upcomingItems. The two rows are decided
        // independently, so either can appear without the other.
        if (uiState.isLoaded && uiState.upcomingItems.isNotEmpty()) {
            // Reuses the shared poster callbacks, header and footer heights, padding and state
            // holders, but takes its list state, filter, titles, style and modifier from the
            // upcoming fields instead of the continue watching ones.
            val upcomingSection = q1.t_2(
                86284557,
                ContinueWatchingItemContent(
                    upcomingState = upcomingState,
                    upcomingFilter = upcomingFilter,
                    uiState = uiState,
                    posterTemplate = posterTemplate,
                    onPosterLongPress = onPosterLongPress,
                    heroContent = heroContent,
                    posterContent = posterContent,
                    onPosterFocus = onPosterFocus,
                    showLabels = showLabels,
                    onRowScroll = onRowScroll,
                    onRowClick = onRowClick,
                    progressSource = progressSource,
                    onProgressClick = onProgressClick,
                    rowTitles = upcomingTitles,
                    rowStyle = upcomingStyle,
                    rowModifier = upcomingModifier,
                    headerHeight = headerHeight,
                    footerHeight = footerHeight,
                    contentPadding = contentPadding,
                    emptyState = emptyState,
                    loadingState = loadingState,
                    errorState = errorState
                ),
                true
            )
            builder.o("upcoming_section", "upcoming_section", upcomingSection)
        }

        // Catalog rows are added without checking isLoaded or whether rows is empty; an empty rows
        // list gives a count of zero.
        val sections = q1.t_2(
            2039820996,
            CatalogRowItemContent2(
                rows = rows,
                seasonLabels = seasonLabels,
                episodeLabels = episodeLabels,
                progressSource = progressSource,
                sectionActions = sectionActions,
                isTablet = isTablet,
                showHero = showHero,
                uiState = uiState,
                airDateLabels = airDateLabels,
                watchedLabels = watchedLabels,
                onScrollStart = onScrollStart,
                sectionScrollState = sectionScrollState,
                heroContent = heroContent,
                onSectionHeader = onSectionHeader,
                sectionFooter = sectionFooter,
                onSectionClick = onSectionClick,
                onSectionLongPress = onSectionLongPress,
                onSectionFocus = onSectionFocus,
                onPosterLongPress = onItemLoad,
                onProgressClick = onProgressClick,
                onPosterFocus = onItemUnload,
                heroModifier = itemFooter,
                heroStyle = itemState,
                showLabels = emptyState,
                onRowScroll = errorState
            ),
            true
        )
        // Both helpers are built over the same rows list whose size is passed to q as the count,
        // so they read the same list the count is taken from.
        val sectionIndices = IndexedLambdaAdapter(CollectionsEditorLambda(mode = 20), rows, 9)
        val sectionTypeResolver = ItemTypeResolver(rows, 14)
        builder.q(rows.size, sectionIndices, sectionTypeResolver, sections)
    }
}
