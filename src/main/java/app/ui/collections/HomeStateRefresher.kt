/*
 * Rebuilds the home screen state from freshly loaded catalog data and pushes it into the view
 * model's state flow. A caller creates an instance with the rows, hero items and featured items it
 * has loaded, then runs it as a coroutine body. It first suspends to read the TMDB settings and
 * the badge preference, then builds catalog rows from the captured lists. Next it swaps in a new
 * HomeUiState inside a single atomic update of uiStateFlow. Only after that does it notify the
 * view model through onStateUpdated.
 */
package app.ui.collections

import app.home.CatalogRowsInput
import app.home.HomeUiState
import app.home.buildCatalogRows
import app.library.PreferenceKeys
import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.PrivaViaSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * Implementing suspend (CoroutineScope) -> Unit lets an instance be passed directly where a
 * coroutine body is expected, such as launch; all inputs are fixed at construction.
 */
class HomeStateRefresher(
    private val viewModel: CollectionsViewModel,
    private val catalogRows: ArrayList<Any?>,
    private val itemList: List<Any?>,
    private val uiState: CatalogUiState,
    private val heroEnabled: Boolean,
    private val extraList: List<Any?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // first() suspends until the settings flow emits and takes only that one value, so nothing
        // in the state is touched until both settings reads complete.
        val tmdb = viewModel.tmdbRepository.settings.first()
        val currentLayout = viewModel.uiStateFlow.value.homeLayout
        // The TMDB badge source counts only when TMDB is enabled and, in MODERN layout, modern
        // home is enabled too; e.g. enabled=true, MODERN, modernHomeEnabled=false gives false, so
        // the flag badge then depends only on alwaysShowAsianBadge.
        val tmdbEnabled = tmdb.enabled &&
                (currentLayout != HomeLayout.MODERN || tmdb.modernHomeEnabled)
        val alwaysShowAsianBadge = viewModel.preferences.alwaysShowAsianBadge.first()
        val showFlagBadge = tmdbEnabled || alwaysShowAsianBadge

        // Both extra list arguments are empty and the detail ratings mode is fixed to SHOW_ALL,
        // regardless of the stored settings.
        val rowsInput = CatalogRowsInput(
            catalogRows,
            itemList,
            emptyList(),
            emptyList(),
            uiState.posterLabelsEnabled,
            uiState.addonNameVisible,
            uiState.releaseYearVisible,
            uiState.imdbRatingsVisibility.showRatings,
            DetailImdbRatingsVisibility.SHOW_ALL,
            PreferenceKeys.defaultKey
        )
        val rows = buildCatalogRows(
            rowsInput, viewModel.rowsProvider, viewModel.dataSource, null)

        // MutableStateFlow.update reruns this lambda if another writer changes the value in
        // between, so it only reads oldState and captured values; the layout here comes from
        // oldState, not from currentLayout above.
        viewModel.uiStateFlow.update { oldState ->
            val layout = oldState.homeLayout
            // Most fields are carried over from oldState. Sidebar labels are forced off in MODERN
            // layout. The PrivaVia fields fall back to off and DEFAULT_RATING_ORDER when
            // privaViaSettings is null. The rows from buildCatalogRows are applied through a
            // second copy into genderPickerVisible.
            oldState.copy(
                homeState = HomeUiState(
                    heroItems = itemList,
                    heroEnabled = heroEnabled,
                    homeLayout = layout,
                    posterLabelsEnabled = oldState.posterLabelsEnabled,
                    continueWatchingEnabled = oldState.continueWatchingEnabled,
                    imdbRatingsVisibility = oldState.imdbRatingsVisibility,
                    visibleAnimalCategories = emptyList(),
                    sidebarLabelsVisible = if (layout == HomeLayout.MODERN) false else oldState.sidebarLabelsVisible,
                    posterTitlesVisible = oldState.posterTitlesVisible,
                    addonNameVisible = oldState.addonNameVisible,
                    reduceMotion = oldState.reduceMotion,
                    trailerPreviewEnabled = oldState.trailerPreviewEnabled,
                    trailerDelaySeconds = oldState.trailerDelaySeconds,
                    trailerMuted = oldState.trailerMuted,
                    expandFocusedPoster = oldState.expandFocusedPoster,
                    focusedPosterTrailerPlaybackTarget = oldState.focusedPosterTrailerPlaybackTarget,
                    posterWidth = oldState.posterWidth,
                    posterHeight = oldState.posterHeight,
                    posterCornerRadius = oldState.posterCornerRadius,
                    catalogOrder = oldState.catalogOrder,
                    featuredItems = extraList,
                    catalogTypeVisible = oldState.catalogTypeVisible,
                    releaseYearVisible = oldState.releaseYearVisible,
                    showAsianFlagBadge = showFlagBadge,
                    catalogRows = catalogRows,
                    privaViaRatingsEnabled = viewModel.privaViaSettings?.showOnHero ?: false,
                    privaViaRatingOrder = viewModel.privaViaSettings?.enabledRatingOrder() ?: PrivaViaSettings.DEFAULT_RATING_ORDER
                ).copy(genderPickerVisible = rows)
            )
        }

        // Called only after the update has committed, so onStateUpdated runs with the new
        // homeState already in uiStateFlow.
        viewModel.onStateUpdated()
    }
}
