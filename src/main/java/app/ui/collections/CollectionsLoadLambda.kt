/*
 * Builds the folder detail screen's state for one folder of a user collection and then starts
 * loading each of the folder's sources. It reads the current collections and finds the collection
 * and folder by the view model's ids. An unknown folder, or one with no sources, is recorded
 * without tabs. Otherwise it takes a single snapshot of the enabled addons and every layout
 * preference, and turns each source into a FolderTab with a title, a type label, an API type and,
 * in follow-layout mode, a row of placeholder posters. All of this goes into the view model's
 * state in one update; onTabsBuilt is then called, and only after that is a load started for each
 * source at its tab index.
 */
package app.ui.collections

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.sync.AddonRepository
import app.sync.CatalogLoadLambda
import com.sysalin.tv.R
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.domain.model.AddonCatalogCollectionSource
import com.sysalin.tv.domain.model.CatalogDescriptor
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.FolderViewMode
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.PosterShape
import com.sysalin.tv.domain.model.TmdbCollectionMediaType
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TraktCollectionSource
import com.sysalin.tv.domain.model.enabledAddons
import com.sysalin.tv.domain.model.findCollectionCatalog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Runs as a suspend function taking a coroutine scope. Everything it reads comes through the view
 * model passed in, and its results go to that view model's state flow.
 */
class CollectionsLoadLambda(
    private val viewModel: CatalogViewModel
) : suspend (CoroutineScope) -> Unit {

    // The folder page's preferences under the names its readers use; each is the preference that
    // fills the FolderDetailUiState field at the same place (two of them are the catalog preferences).
    private val LayoutPreferenceDataStore.layout get() = selectedLayout
    private val LayoutPreferenceDataStore.imdbRatingsVisibility get() = homeImdbRatingsVisibility
    private val LayoutPreferenceDataStore.showPosterLabels get() = posterLabelsEnabled
    private val LayoutPreferenceDataStore.showAddonNames get() = catalogAddonNameEnabled
    private val LayoutPreferenceDataStore.showWatchedBadges get() = viewModel.catalogPrefs.catalogTypeSuffixEnabled
    private val LayoutPreferenceDataStore.showProgressBars get() = hideUnreleasedContent
    private val LayoutPreferenceDataStore.showCatalogTitles get() = viewModel.catalogPrefs.showFullReleaseDate
    private val LayoutPreferenceDataStore.showClock get() = modernLandscapePostersEnabled
    private val LayoutPreferenceDataStore.showLabels get() = modernHeroFullScreenBackdropEnabled
    private val LayoutPreferenceDataStore.showLogos get() = focusedPosterBackdropExpandEnabled
    private val LayoutPreferenceDataStore.posterSize get() = focusedPosterBackdropExpandDelaySeconds
    private val LayoutPreferenceDataStore.showBackdrop get() = focusedPosterBackdropTrailerEnabled
    private val LayoutPreferenceDataStore.showMeta get() = focusedPosterBackdropTrailerMuted
    private val LayoutPreferenceDataStore.trailerTarget get() = focusedPosterTrailerPlaybackTarget
    private val LayoutPreferenceDataStore.showSpotlight get() = classicFocusGradientEnabled
    private val LayoutPreferenceDataStore.gridColumns get() = posterCardWidthDp
    private val LayoutPreferenceDataStore.rowCount get() = posterCardHeightDp
    private val LayoutPreferenceDataStore.cornerRadius get() = posterCardCornerRadiusDp
    /**
     * Returns every installed addon; invoke narrows the list with enabledAddons before any catalog
     * lookup.
     */
    private val AddonRepository.addons get() = installedAddons

    /**
     * Every flow is read once with first(), so a run reflects a single snapshot of collections and
     * preferences. Later changes are not applied unless the lambda runs again.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val state = viewModel.state
        val context: Context = viewModel.context
        val prefs: LayoutPreferenceDataStore = viewModel.prefs

        val collections = viewModel.collectionsRepository.collections.first()
        // Either lookup can miss. An unknown collection id leaves collection null, and folder is
        // then null as well.
        val collection: Collection? = collections.firstOrNull { it.id == viewModel.collectionId }
        val folder: CollectionFolder? = collection?.folders?.firstOrNull { it.id == viewModel.folderId }

        // A missing folder, or one with no sources, stops here with only folder, title and view
        // mode set. The title falls back to an empty string and the view mode to TABBED_GRID; no
        // tabs are built and no loads are started.
        if (folder == null || folder.sources.isEmpty()) {
            state.update { current ->
                current.copy(
                    folder = folder,
                    title = collection?.title ?: "",
                    viewMode = collection?.viewMode ?: FolderViewMode.TABBED_GRID
                )
            }
            return
        }

        // Catalogs are resolved only against enabled addons. A source naming a disabled addon
        // finds no addon and can match only through the fallback search further down.
        val enabledAddons = viewModel.addonRepository.addons.first().enabledAddons()
        val layout: HomeLayout = prefs.layout.first()
        val imdbRatingsVisibility: HomeImdbRatingsVisibility = prefs.imdbRatingsVisibility.first()
        val showPosterLabels = prefs.showPosterLabels.first()
        val showAddonNames = prefs.showAddonNames.first()
        val showWatchedBadges = prefs.showWatchedBadges.first()
        val showProgressBars = prefs.showProgressBars.first()
        val showCatalogTitles = prefs.showCatalogTitles.first()
        val showClock = prefs.showClock.first()
        val showLabels = prefs.showLabels.first()
        val showLogos = prefs.showLogos.first()
        val posterSize = prefs.posterSize.first()
        val showBackdrop = prefs.showBackdrop.first()
        val showMeta = prefs.showMeta.first()
        val trailerTarget: FocusedPosterTrailerPlaybackTarget = prefs.trailerTarget.first()
        val showSpotlight = prefs.showSpotlight.first()
        val gridColumns = prefs.gridColumns.first()
        val rowCount = prefs.rowCount.first()
        val cornerRadius = prefs.cornerRadius.first()

        // The combined tab needs at least two sources and a collection that does not turn it off;
        // a null showAllTab source counts as on. Example: three sources give four tabs, while a
        // single source gives one tab and no "all" tab.
        val hasAllTab = (collection?.showAllTab ?: true) && folder.sources.size >= 2
        val viewMode = collection?.viewMode ?: FolderViewMode.TABBED_GRID
        // Placeholder rows are built only in FOLLOW_LAYOUT mode, and only when the home layout is
        // MODERN or CLASSIC. Any other combination leaves every tab's row null.
        val followLayout = viewMode == FolderViewMode.FOLLOW_LAYOUT &&
            (layout == HomeLayout.MODERN || layout == HomeLayout.CLASSIC)

        // Each branch yields a Triple of tab title, type label and the type string stored as the
        // tab's apiType. The resulting tabs keep the same order as folder.sources.
        val sourceTabs = folder.sources.map { source ->
            val (title, typeLabel, apiType) = when (source) {
                is AddonCatalogCollectionSource -> {
                    // Matches by addon id among enabled addons only; a null result skips the first
                    // two lookups.
                    val addon = enabledAddons.firstOrNull { it.id == source.addonId }
                    // Exact catalog id first, then the id before the first comma, then any enabled addon
                    val descriptor: CatalogDescriptor? =
                        addon?.catalogs?.findCollectionCatalog(source.type, source.catalogId)
                            ?: addon?.catalogs?.findCollectionCatalog(source.type, source.catalogId.substringBefore(","))
                            ?: enabledAddons.firstNotNullOfOrNull {
                                it.catalogs.findCollectionCatalog(source.type, source.catalogId)
                            }
                    val name = descriptor?.name
                    // The type is compared case-insensitively. "movie" and "series" use localized
                    // strings; any other type is shown with its first letter capitalized, e.g.
                    // "anime" becomes "Anime".
                    val typeLabel = when (source.type.lowercase(Locale.ROOT)) {
                        "movie" -> context.getString(R.string.type_movies)
                        "series" -> context.getString(R.string.type_series_plural)
                        else -> source.type.replaceFirstChar { it.uppercase(Locale.ROOT) }
                    }
                    // A catalog with a non-blank name shows that name with its first letter
                    // capitalized. Without a descriptor or a name, the tab title falls back to the
                    // type label.
                    var displayName = if (!name.isNullOrBlank()) {
                        name.replaceFirstChar { it.uppercase(Locale.ROOT) }
                    } else {
                        typeLabel
                    }
                    // A blank genre, or the literal "None" in any case, is dropped. Any other
                    // genre is appended after a middle dot, e.g. "Popular" with genre "Action"
                    // becomes "Popular · Action".
                    val genre = source.genre?.takeUnless { it.isBlank() || it.equals("None", true) }
                    if (genre != null) {
                        displayName = "$displayName \u00b7 $genre"
                    }
                    // apiType prefers the descriptor's apiType and falls back to the source's own
                    // type when no catalog was found.
                    Triple(displayName, typeLabel, descriptor?.apiType ?: source.type)
                }
                is TmdbCollectionSource -> {
                    // Matches on the enum constant's name. Any name not listed here gets the
                    // default discover label.
                    val typeLabel = when (source.sourceType.name) {
                        "PERSON" -> context.getString(R.string.collections_editor_tmdb_person_credits)
                        "NETWORK" -> context.getString(R.string.collections_editor_tmdb_mode_network)
                        "COLLECTION" -> context.getString(R.string.collections_editor_tmdb_movie_collection)
                        "LIST" -> context.getString(R.string.collections_editor_tmdb_default_list)
                        "DIRECTOR" -> context.getString(R.string.collections_editor_tmdb_director_credits)
                        "COMPANY" -> context.getString(R.string.collections_editor_tmdb_mode_production)
                        else -> context.getString(R.string.collections_editor_tmdb_default_discover)
                    }
                    val mediaType = source.mediaType.value
                    // A "tv" media type, in any case, becomes "series"; every other value, such as
                    // "movie", passes through unchanged.
                    Triple(source.title, typeLabel, if (mediaType.lowercase(Locale.ROOT) == "tv") "series" else mediaType)
                }
                is TraktCollectionSource -> {
                    // Trakt sources have only MOVIE and TV here, so the when covers both without
                    // an else.
                    val typeLabel = when (source.mediaType) {
                        TmdbCollectionMediaType.MOVIE -> context.getString(R.string.collections_editor_trakt_movie_list)
                        TmdbCollectionMediaType.TV -> context.getString(R.string.collections_editor_trakt_series_list)
                    }
                    val mediaType = source.mediaType.value
                    Triple(source.title, typeLabel, if (mediaType.lowercase(Locale.ROOT) == "tv") "series" else mediaType)
                }
            }

            val row = if (followLayout) {
                // Addon rows keep the source's addon id and catalog id, plus the enabled addon's
                // base URL, which is empty if that addon is not enabled. TMDB and Trakt rows use
                // the fixed ids "tmdb" and "trakt", catalog names built by the view model's
                // helpers, and no base URL.
                val (addonId, catalogId, baseUrl) = when (source) {
                    is AddonCatalogCollectionSource -> {
                        val addon = enabledAddons.firstOrNull { it.id == source.addonId }
                        Triple(source.addonId, source.catalogId, addon?.baseUrl ?: "")
                    }
                    is TmdbCollectionSource ->
                        Triple("tmdb", CatalogViewModel.buildTmdbCollectionCatalogName(source), "")
                    is TraktCollectionSource ->
                        Triple("trakt", CatalogViewModel.buildTraktCollectionCatalogName(source), "")
                }
                // A blank apiType falls back to "movie", so ContentType.fromString and the row's
                // type string always get a non-blank value.
                val rawType = if (apiType.isNotBlank()) apiType else "movie"
                // Empty posters that hold the row's shape until the catalog is loaded
                val placeholders = (0 until 8).map { index ->
                    MetaPreview(
                        "__placeholder_${catalogId}_$index",
                        ContentType.fromString(rawType),
                        rawType,
                        " ",
                        "placeholder://empty",
                        PosterShape.POSTER,
                        null,
                        null,
                        null,
                        " ",
                        null,
                        emptyList()
                    )
                }
                // The row starts with the eight placeholders. Their ids carry the catalog id and
                // the index, e.g. for catalog id "top", __placeholder_top_0 through
                // __placeholder_top_7, so placeholders in different rows do not share ids.
                CatalogRow(
                    addonId,
                    "",
                    baseUrl,
                    catalogId,
                    title,
                    ContentType.fromString(rawType),
                    rawType,
                    placeholders,
                    true,
                    false
                )
            } else {
                // Outside follow-layout mode the tab has no preview row.
                null
            }

            // Source tabs are never the "all" tab. Their position in this list matches the
            // source's index in folder.sources, which the load loop below relies on.
            FolderTab(title, typeLabel, apiType, source, row, isAllTab = false)
        }

        var tabs: List<FolderTab> = sourceTabs
        if (hasAllTab) {
            val allLabel = context.getString(R.string.collections_tab_all)
            val combinedLabel = context.getString(R.string.collections_tab_combined)
            // The "all" tab is placed first, so when it is present the source tabs start at index
            // 1.
            tabs = listOf(FolderTab(allLabel, combinedLabel, isAllTab = true)) + tabs
        }

        // A single update writes the folder, every preference snapshot and the tabs, and clears
        // any earlier error. Spotlight is kept only for the CLASSIC layout and is forced off for
        // every other layout.
        state.update { current ->
            current.copy(
                folder = folder,
                title = collection?.title ?: "",
                viewMode = viewMode,
                layout = layout,
                imdbRatingsVisibility = imdbRatingsVisibility,
                showPosterLabels = showPosterLabels,
                showAddonNames = showAddonNames,
                showWatchedBadges = showWatchedBadges,
                showProgressBars = showProgressBars,
                showCatalogTitles = showCatalogTitles,
                showClock = showClock,
                showLabels = showLabels,
                showLogos = showLogos,
                posterSize = posterSize,
                showBackdrop = showBackdrop,
                showMeta = showMeta,
                trailerTarget = trailerTarget,
                showSpotlight = showSpotlight && layout == HomeLayout.CLASSIC,
                gridColumns = gridColumns,
                rowCount = rowCount,
                cornerRadius = cornerRadius,
                tabs = tabs,
                error = null
            )
        }

        // Runs after the tabs are in state and before any source load is launched.
        viewModel.onTabsBuilt()

        folder.sources.forEachIndexed { index, source ->
            // The "all" tab shifts every source tab by one
            val tabIndex = index + if (hasAllTab) 1 else 0
            // Addon catalogs load in a new coroutine on the view model's scope through
            // CatalogLoadLambda. TMDB and Trakt sources go through the view model's own loaders,
            // with the same tab index and the arguments 1 and false.
            when (source) {
                is AddonCatalogCollectionSource ->
                    viewModel.viewModelScope.launch(block = CatalogLoadLambda(viewModel, source, tabIndex))
                is TmdbCollectionSource -> viewModel.loadTmdbSource(tabIndex, source, 1, false)
                is TraktCollectionSource -> viewModel.loadTraktSource(tabIndex, source, 1, false)
            }
        }
    }
}
