/*
 * Holds one immutable snapshot of the collection editor screen. It carries the collection's own
 * settings and folder list, the catalogs and add-ons available for picking, which dialog or picker
 * is open, the text, media-type and sort inputs of the TMDB and Trakt source builders, and their
 * search results and errors. As a data class it gets structural equality and copy, so a change is
 * made by copying the snapshot with the changed fields.
 */
package app.ui.collections

import app.trakt.lists.TraktPublicListSearchResult as TraktListSearchResult
import com.sysalin.tv.data.remote.api.TmdbCollectionSearchResult
import com.sysalin.tv.data.remote.api.TmdbCompanySearchResult
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.FolderViewMode
import com.sysalin.tv.domain.model.TmdbCollectionFilters
import com.sysalin.tv.domain.model.TmdbCollectionMediaType

/**
 * The no-argument constructor passes its 42 values by position in declaration order, so adding,
 * removing or reordering a property means changing that argument list to match. Only
 * pendingSourceRemoval has a default, and that constructor leaves it null. A fresh editor starts
 * with the TMDB builder in PRESETS mode sorted by "popularity.desc", and the Trakt builder sorted
 * by "rank" with "asc". Both builders start on MOVIE with the both-types flag off.
 */
data class CollectionEditorUiState(
    val isNew: Boolean,
    val collectionId: String,
    val title: String,
    val backdropImageUrl: String,
    val pinToTop: Boolean,
    val focusGlowEnabled: Boolean,
    val viewMode: FolderViewMode,
    val showAllTab: Boolean,
    val folders: List<CollectionFolder>,
    val isLoading: Boolean,
    val availableCatalogs: List<AvailableCatalog>,
    val installedAddonIds: Set<String>,
    val addonCatalogInfoByKey: Map<String, AvailableCatalog>,
    val editingFolder: CollectionFolder?,
    val showFolderEditor: Boolean,
    val showCatalogPicker: Boolean,
    val showTmdbSourcePicker: Boolean,
    val showTraktSourcePicker: Boolean,
    val editingTmdbSourceIndex: Int?,
    val editingTraktSourceIndex: Int?,
    val tmdbBuilderMode: CollectionMode,
    val tmdbInput: String,
    val tmdbTitleInput: String,
    val tmdbMediaType: TmdbCollectionMediaType,
    val tmdbMediaBoth: Boolean,
    val tmdbSortBy: String,
    val tmdbFilters: TmdbCollectionFilters,
    val tmdbCompanyResults: List<TmdbCompanySearchResult>,
    val tmdbCollectionResults: List<TmdbCollectionSearchResult>,
    val tmdbSearchError: String?,
    val traktInput: String,
    val traktTitleInput: String,
    val traktMediaType: TmdbCollectionMediaType,
    val traktMediaBoth: Boolean,
    val traktSortBy: String,
    val traktSortHow: String,
    val traktSearchResults: List<TraktListSearchResult>,
    val traktTrendingResults: List<TraktListSearchResult>,
    val traktPopularResults: List<TraktListSearchResult>,
    val traktSearchError: String?,
    val genrePickerSourceIndex: Int?,
    val showEmojiPicker: Boolean,
    val pendingSourceRemoval: Int? = null
) {
    /** A new, empty editor: loading, no folders, no dialog open. */
    constructor() : this(
        true, "", "", "", false, true, FolderViewMode.TABBED_GRID, true, emptyList(), true,
        emptyList(), emptySet(), emptyMap(), null, false, false, false, false, null, null,
        CollectionMode.PRESETS, "", "", TmdbCollectionMediaType.MOVIE, false, "popularity.desc",
        TmdbCollectionFilters(), emptyList(), emptyList(), null, "", "", TmdbCollectionMediaType.MOVIE,
        false, "rank", "asc", emptyList(), emptyList(), emptyList(), null, null, false
    )
}
