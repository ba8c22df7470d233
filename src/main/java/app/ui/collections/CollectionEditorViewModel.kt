package app.ui.collections

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.sync.AddonRepository
import app.metadata.TmdbCollectionSourceResolver
import app.metadata.TmdbSourceImportMetadata
import app.sync2.SyncManager
import app.trakt.lists.TraktListRepository
import app.trakt.lists.TraktListDto
import app.trakt.lists.TraktListLambda
import app.trakt.lists.TraktListBrowseLambda
import app.trakt.lists.TraktPublicListSearchResult
import com.sysalin.tv.R
import com.sysalin.tv.data.local.CollectionsStore
import com.sysalin.tv.domain.model.TmdbCollectionMediaType
import com.sysalin.tv.domain.model.AddonCatalogCollectionSource
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TmdbCollectionSourceType
import com.sysalin.tv.domain.model.TraktCollectionSource
import com.sysalin.tv.domain.model.collectionCatalogKey
import com.sysalin.tv.domain.model.enabledAddons
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CollectionEditorViewModel(
    private val appContext: Context,
    savedStateHandle: SavedStateHandle,
    val collectionsDataStore: CollectionsStore,
    private val addonRepository: AddonRepository,
    private val tmdbCollectionSourceResolver: TmdbCollectionSourceResolver,
    private val traktPublicListSourceResolver: TraktListRepository,
    val collectionSyncService: SyncManager
) : ViewModel() {

    /**
     * A missing "collectionId" entry falls back to an empty string, so this property is never
     * null.
     */
    val collectionId: String = savedStateHandle["collectionId"] ?: ""

    internal val _state = MutableStateFlow(CollectionEditorUiState())
    val state: StateFlow<CollectionEditorUiState> = _state.asStateFlow()

    /**
     * _state must be declared above this block, because property initializers and init blocks run
     * in source order.
     */
    init {
        viewModelScope.launch {
            loadCollection()
        }
    }

    /**
     * Only these types trigger an artwork lookup in addSources and count toward setting a cover.
     * KEYWORD is resolvable below but is not in this set.
     */
    val supportedSourceTypes = setOf(
        TmdbCollectionSourceType.COLLECTION,
        TmdbCollectionSourceType.COMPANY,
        TmdbCollectionSourceType.NETWORK, TmdbCollectionSourceType.PERSON, TmdbCollectionSourceType.DIRECTOR
    )

    /**
     * Lookups run on the IO dispatcher. DIRECTOR reuses the person lookup, and any type not listed
     * resolves to null.
     */
    private suspend fun resolveTmdbSource(
        type: TmdbCollectionSourceType,
        tmdbId: Int
    ): TmdbSourceImportMetadata? {
        return when (type) {
            TmdbCollectionSourceType.COLLECTION -> withContext(Dispatchers.IO) {
                tmdbCollectionSourceResolver.getCollectionDetails(tmdbId)
            }
            TmdbCollectionSourceType.COMPANY -> withContext(Dispatchers.IO) {
                tmdbCollectionSourceResolver.getStudioDetails(tmdbId)
            }
            TmdbCollectionSourceType.NETWORK -> withContext(Dispatchers.IO) {
                tmdbCollectionSourceResolver.getNetworkDetails(tmdbId)
            }
            TmdbCollectionSourceType.PERSON -> withContext(Dispatchers.IO) {
                tmdbCollectionSourceResolver.getPersonDetails(tmdbId)
            }
            TmdbCollectionSourceType.DIRECTOR -> withContext(Dispatchers.IO) {
                tmdbCollectionSourceResolver.getPersonDetails(tmdbId)
            }
            TmdbCollectionSourceType.KEYWORD -> withContext(Dispatchers.IO) {
                tmdbCollectionSourceResolver.getKeywordDetails(tmdbId)
            }
            else -> null
        }
    }

    /**
     * A selection is kept only while it is still offered. Otherwise the first option is used only
     * when a genre is required. For example, options [A, B] with selection C give A if required
     * and null if not.
     */
    private fun pickSourceId(catalog: AvailableCatalog, selected: String?): String? {
        val options = catalog.genreOptions
        if (!options.isNotEmpty()) return null
        if (selected != null && selected in options) return selected
        if (catalog.genreRequired) return options.first()
        return null
    }

    /**
     * NETWORK is always TV, and COLLECTION and COMPANY are always MOVIE. Other types follow the
     * toggle, and "both" yields [MOVIE, TV].
     */
    private fun mediaTypesFor(uiState: CollectionEditorUiState, type: TmdbCollectionSourceType): List<TmdbCollectionMediaType> {
        return when (type) {
            TmdbCollectionSourceType.NETWORK -> listOf(TmdbCollectionMediaType.TV)
            TmdbCollectionSourceType.PERSON, TmdbCollectionSourceType.DIRECTOR, TmdbCollectionSourceType.KEYWORD ->
                if (uiState.tmdbMediaBoth) listOf(TmdbCollectionMediaType.MOVIE, TmdbCollectionMediaType.TV)
                else listOf(uiState.tmdbMediaType)
            TmdbCollectionSourceType.COLLECTION, TmdbCollectionSourceType.COMPANY -> listOf(TmdbCollectionMediaType.MOVIE)
            else ->
                if (uiState.tmdbMediaBoth) listOf(TmdbCollectionMediaType.MOVIE, TmdbCollectionMediaType.TV)
                else listOf(uiState.tmdbMediaType)
        }
    }

    /**
     * The first source with an id and a supported type drives the artwork lookup, so the state
     * updates later, after resolution. Without one, sources are added at once with no artwork.
     */
    fun addSources(sources: List<TmdbCollectionSource>) {
        val primarySource = sources.firstOrNull { it.tmdbId != null && it.sourceType in supportedSourceTypes }
        if (primarySource != null) {
            viewModelScope.launch {
                resolveAndStoreArtwork(sources, primarySource)
            }
        } else {
            addSourcesToFolder(null, sources)
        }
    }

    /**
     * Looks up the primary source's title and cover, then adds all [sources] with that cover. A
     * failed lookup still adds them, without artwork.
     */
    private suspend fun resolveAndStoreArtwork(sources: List<TmdbCollectionSource>, primarySource: TmdbCollectionSource) {
        val metadata = try {
            resolveTmdbSource(primarySource.sourceType, primarySource.tmdbId!!)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        addSourcesToFolder(metadata?.coverImageUrl, sources)
    }

    /**
     * Fills the editor from the stored collection with [collectionId], and offers the catalogs of
     * the enabled addons (search-only ones left out). An id that matches no stored collection
     * starts a new one, under a fresh id when none was given.
     */
    private suspend fun loadCollection() {
        val collection = collectionsDataStore.collections.first().firstOrNull { it.id == collectionId }
        val addons = addonRepository.installedAddons.first().enabledAddons()
        val catalogs = addons.flatMap { addon ->
            addon.catalogs.filter { !it.isSearchOnlyCatalog }.map { catalog ->
                val genre = catalog.extra.firstOrNull { it.name == "genre" }
                AvailableCatalog(
                    addon.id, addon.displayName, catalog.apiType, catalog.id, catalog.name,
                    genre?.options.orEmpty(), genre?.isRequired == true
                )
            }
        }
        _state.update { current ->
            val base = current.copy(
                isNew = collection == null,
                collectionId = collection?.id ?: collectionId.ifEmpty { UUID.randomUUID().toString() },
                isLoading = false,
                availableCatalogs = catalogs,
                installedAddonIds = addons.map { it.id }.toSet(),
                addonCatalogInfoByKey = catalogs.associateBy { collectionCatalogKey(it.addonId, it.type, it.catalogId) },
            )
            if (collection == null) base else base.copy(
                title = collection.title,
                backdropImageUrl = collection.backdropImageUrl.orEmpty(),
                pinToTop = collection.pinToTop,
                focusGlowEnabled = collection.focusGlowEnabled,
                viewMode = collection.viewMode,
                showAllTab = collection.showAllTab,
                folders = collection.folders,
            )
        }
    }

    /**
     * Adds [catalog] of an installed addon to the folder edited, once, with its genre: [genre] while
     * the catalog offers it, else its first genre when one is required ([pickSourceId]); closes the
     * catalog picker.
     */
    fun addCatalogSource(catalog: AvailableCatalog, genre: String?) {
        _state.update { current ->
            val folder = current.editingFolder ?: return@update current
            val source = AddonCatalogCollectionSource(catalog.addonId, catalog.type, catalog.catalogId, pickSourceId(catalog, genre))
            current.copy(
                editingFolder = if (source in folder.sources) folder else folder.copy(sources = folder.sources + source),
                showCatalogPicker = false,
            )
        }
    }

    /**
     * Sets the genre of the addon source at [index] of the folder edited (the genre picker that
     * CollectionEditAction.EditAddonSource opens): [genre] while its catalog offers it, else its
     * first genre when one is required ([pickSourceId]); closes the picker.
     */
    fun setSourceGenre(index: Int, genre: String?) {
        _state.update { current ->
            val folder = current.editingFolder ?: return@update current
            val source = folder.sources.getOrNull(index) as? AddonCatalogCollectionSource ?: return@update current
            val catalog = current.addonCatalogInfoByKey[collectionCatalogKey(source.addonId, source.type, source.catalogId)]
            val sources = folder.sources.toMutableList().also { it[index] = source.copy(genre = catalog?.let { c -> pickSourceId(c, genre) }) }
            current.copy(editingFolder = folder.copy(sources = sources), genrePickerSourceIndex = null)
        }
    }

    /** Takes the source whose removal waits for its confirmation ([CollectionEditorUiState.pendingSourceRemoval]) out of the folder edited. */
    fun confirmSourceRemoval() {
        _state.update { current ->
            val index = current.pendingSourceRemoval ?: return@update current
            val folder = current.editingFolder?.takeIf { index in it.sources.indices } ?: return@update current.copy(pendingSourceRemoval = null)
            current.copy(editingFolder = folder.copy(sources = folder.sources.filterIndexed { i, _ -> i != index }), pendingSourceRemoval = null)
        }
    }

    /**
     * The TMDB builder's source: its mode's type, the id and title typed, one source per media type
     * the mode takes ([mediaTypesFor]); added to the folder, or in place of the source edited. A
     * source without a title, or without an id where its type needs one, is not added.
     */
    fun saveTmdbSource() {
        val uiState = _state.value
        val type = uiState.tmdbBuilderMode.toSourceType() ?: return
        val id = uiState.tmdbInput.trim().toIntOrNull()
        val title = uiState.tmdbTitleInput.trim()
        if (title.isEmpty() || (id == null && type != TmdbCollectionSourceType.DISCOVER)) return
        addSources(mediaTypesFor(uiState, type).map { TmdbCollectionSource(type, title, id, it, uiState.tmdbSortBy, uiState.tmdbFilters) })
    }

    /**
     * The Trakt builder's source: the public list typed (its Trakt id, or a slug, whose id Trakt
     * gives), its title, one source per media type the builder takes (both with traktMediaBoth), in
     * the builder's sort; added to the folder, or in place of the Trakt source edited. A list
     * without a title, or that Trakt can't find, is not added and tells why.
     */
    fun saveTraktSource() {
        val uiState = _state.value
        val ref = uiState.traktInput.trim()
        val title = uiState.traktTitleInput.trim()
        if (ref.isEmpty() || title.isEmpty()) return
        viewModelScope.launch {
            val id = ref.toLongOrNull() ?: try {
                withContext(Dispatchers.IO) { TraktListLambda(0, traktPublicListSourceResolver, ref).invoke() as TraktListDto }.ids?.trakt
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _state.update { it.copy(traktSearchError = e.message ?: e.toString()) }
                return@launch
            }
            if (id == null) return@launch
            val types = if (uiState.traktMediaBoth) listOf(TmdbCollectionMediaType.MOVIE, TmdbCollectionMediaType.TV) else listOf(uiState.traktMediaType)
            addTraktSourcesToFolder(null, types.mapTo(ArrayList()) { TraktCollectionSource(id, title, it, uiState.traktSortBy, uiState.traktSortHow) })
        }
    }

    fun addSourcesToFolder(artworkUrl: String?, sources: List<TmdbCollectionSource>) {
        _state.update { current ->
            val editingFolder = current.editingFolder ?: return@update current
            val previousSourceIndex = current.editingTmdbSourceIndex
            // The first incoming source may replace the source being edited without counting as a duplicate.
            val newSources = sources.filterIndexed { index, incoming ->
                editingFolder.sources.withIndex().none { (existingIndex, existing) ->
                    existing == incoming && !(previousSourceIndex != null && existingIndex == previousSourceIndex && index == 0)
                }
            }
            // When every incoming source is a duplicate, state is left untouched and the editor
            // stays open.
            if (newSources.isEmpty()) return@update current
            // A cover is set only when the folder has none, and setting it clears the emoji.
            val shouldSetArtwork = newSources.any { it.sourceType in supportedSourceTypes } &&
                !artworkUrl.isNullOrBlank() && editingFolder.coverImageUrl.isNullOrBlank()
            // The edited source is replaced in place only if its index is still valid and still
            // holds a TMDB source; otherwise sources are appended. For example, [A, B, C] editing
            // index 1 with new [X, Y] gives [A, X, Y, C].
            val updatedSources = if (previousSourceIndex != null && previousSourceIndex in editingFolder.sources.indices
                && editingFolder.sources[previousSourceIndex] is TmdbCollectionSource
            ) {
                editingFolder.sources.toMutableList().apply {
                    removeAt(previousSourceIndex)
                    addAll(previousSourceIndex, newSources)
                }
            } else {
                editingFolder.sources + newSources
            }
            current.copy(
                editingFolder = if (shouldSetArtwork) editingFolder.copy(
                    coverImageUrl = artworkUrl,
                    coverEmoji = null,
                    sources = updatedSources
                ) else editingFolder.copy(sources = updatedSources),
                showTmdbSourcePicker = false,
                editingTmdbSourceIndex = null,
                tmdbInput = "",
                tmdbTitleInput = "",
                tmdbSearchError = null
            )
        }
    }

    fun addTraktSourcesToFolder(artworkUrl: String?, sources: ArrayList<TraktCollectionSource>) {
        _state.update { current ->
            val editingFolder = current.editingFolder ?: return@update current
            val previousSourceIndex = current.editingTraktSourceIndex
            // The first incoming source may replace the source being edited without counting as a duplicate.
            val newSources = sources.filterIndexed { index, incoming ->
                editingFolder.sources.withIndex().none { (existingIndex, existing) ->
                    existing == incoming && !(previousSourceIndex != null && existingIndex == previousSourceIndex && index == 0)
                }
            }
            if (newSources.isEmpty()) return@update current
            // Unlike the TMDB path, any Trakt source qualifies for the cover.
            val shouldSetArtwork = !artworkUrl.isNullOrBlank() && editingFolder.coverImageUrl.isNullOrBlank()
            val updatedSources = if (previousSourceIndex != null && previousSourceIndex in editingFolder.sources.indices
                && editingFolder.sources[previousSourceIndex] is TraktCollectionSource
            ) {
                editingFolder.sources.toMutableList().apply {
                    removeAt(previousSourceIndex)
                    addAll(previousSourceIndex, newSources)
                }
            } else {
                editingFolder.sources + newSources
            }
            current.copy(
                editingFolder = if (shouldSetArtwork) editingFolder.copy(
                    coverImageUrl = artworkUrl,
                    coverEmoji = null,
                    sources = updatedSources
                ) else editingFolder.copy(sources = updatedSources),
                showTraktSourcePicker = false,
                editingTraktSourceIndex = null,
                traktInput = "",
                traktTitleInput = "",
                traktSearchError = null
            )
        }
    }

    /**
     * Editing indices are not cleared here.
     */
    fun resetTransientFlags() {
        _state.update {
            it.copy(
                editingFolder = null,
                showFolderEditor = false,
                showCatalogPicker = false,
                showTmdbSourcePicker = false,
                showTraktSourcePicker = false,
                pendingSourceRemoval = null,
                showEmojiPicker = false
            )
        }
    }

    fun clearDialogState() {
        _state.update { it.copy(showCatalogPicker = false) }
    }

    fun clearPickerState() {
        _state.update { it.copy(showEmojiPicker = false) }
    }

    fun clearSearchState() {
        // Only clears pendingSourceRemoval.
        _state.update { it.copy(pendingSourceRemoval = null) }
    }

    fun clearSaveState() {
        // Closes the TMDB editor and drops its index and error; query and title are kept.
        _state.update { it.copy(showTmdbSourcePicker = false, editingTmdbSourceIndex = null, tmdbSearchError = null) }
    }

    fun clearLoadingState() {
        // Closes the Trakt editor and drops its index and error; URL and title are kept.
        _state.update { it.copy(showTraktSourcePicker = false, editingTraktSourceIndex = null, traktSearchError = null) }
    }

    /** Applies [transform] to the editor state (retried on a concurrent change, as update does). */
    fun updateState(transform: CollectionEditorUiState.() -> CollectionEditorUiState) {
        _state.update { it.transform() }
    }

    /**
     * Looks up the Trakt list named in traktInput (id or slug): a blank title takes the list's
     * name; a list that can't be read sets traktSearchError. A result for an input that changed
     * meanwhile is dropped.
     */
    suspend fun loadTraktPreview() {
        val ref = _state.value.traktInput.trim()
        if (ref.isEmpty()) return
        try {
            val list = withContext(Dispatchers.IO) { TraktListLambda(0, traktPublicListSourceResolver, ref).invoke() as TraktListDto }
            _state.update {
                if (it.traktInput.trim() != ref) it
                else it.copy(traktTitleInput = it.traktTitleInput.ifBlank { list.name.orEmpty() }, traktSearchError = null)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            _state.update { if (it.traktInput.trim() != ref) it else it.copy(traktSearchError = e.message ?: e.toString()) }
        }
    }

    /**
     * Trakt's popular and trending public lists for the Trakt builder, through
     * TraktListBrowseLambda (0 popular, 1 trending); a list without a Trakt id is left out, and one
     * that fails leaves its results as they were. Each result's subtitle is the list's description
     * (a guess).
     */
    suspend fun loadTraktBrowseLists() {
        for (variant in 0..1) {
            val lists = try {
                withContext(Dispatchers.IO) { TraktListBrowseLambda(variant, traktPublicListSourceResolver).invoke() }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                continue
            }
            val results = lists.mapNotNull { entry ->
                val list = entry.list ?: return@mapNotNull null
                val id = list.ids?.trakt ?: return@mapNotNull null
                TraktPublicListSearchResult(id, list.name.orEmpty(), list.description.orEmpty(), null, list.sortBy, list.sortHow)
            }
            _state.update { if (variant == 0) it.copy(traktPopularResults = results) else it.copy(traktTrendingResults = results) }
        }
    }

    /**
     * The TMDB builder's search (the EditorSectionContent hands it the production and collection modes):
     * the companies ([collections] false) or movie collections TMDB finds for the text typed in tmdbInput, listed under
     * the builder; a search that fails sets tmdbSearchError and lists none. A result for an input that changed meanwhile
     * is dropped.
     */
    fun searchTmdb(collections: Boolean) {
        val query = _state.value.tmdbInput.trim()
        if (query.isEmpty()) return
        viewModelScope.launch {
            try {
                val companies = if (collections) emptyList() else withContext(Dispatchers.IO) { tmdbCollectionSourceResolver.searchCompanies(query) }
                val found = if (collections) withContext(Dispatchers.IO) { tmdbCollectionSourceResolver.searchCollections(query) } else emptyList()
                _state.update {
                    if (it.tmdbInput.trim() != query) it
                    else it.copy(tmdbCompanyResults = companies, tmdbCollectionResults = found, tmdbSearchError = null)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _state.update {
                    if (it.tmdbInput.trim() != query) it
                    else it.copy(tmdbCompanyResults = emptyList(), tmdbCollectionResults = emptyList(), tmdbSearchError = e.message ?: e.toString())
                }
            }
        }
    }

    /** A TMDB search result picked (a company or a movie collection): the builder takes its id and, as the title, its name. */
    fun pickTmdbResult(id: Int, name: String?) {
        _state.update { it.copy(tmdbInput = id.toString(), tmdbTitleInput = name ?: it.tmdbTitleInput, tmdbSearchError = null) }
    }

    /** A browsed Trakt list picked: the builder takes its id, its name as the title, and its sort where it gives one. */
    fun pickTraktList(result: TraktPublicListSearchResult) {
        _state.update {
            it.copy(traktInput = result.traktListId.toString(), traktTitleInput = result.title, traktSearchError = null,
                traktSortBy = result.sortBy ?: it.traktSortBy, traktSortHow = result.sortHow ?: it.traktSortHow)
        }
    }

    fun getLocalizedString(resId: Int): String = appContext.getString(resId)

    fun appendMediaTypeLabel(base: String, type: TmdbCollectionMediaType, showBoth: Boolean): String {
        // With showBoth, base "X" and TV give "X" plus a space plus the plural series label.
        if (!showBoth) return base
        val label = when (type) {
            TmdbCollectionMediaType.MOVIE -> getLocalizedString(R.string.type_movies)
            TmdbCollectionMediaType.TV -> getLocalizedString(R.string.type_series_plural)
        }
        return "$base $label"
    }

    companion object {
        /** Clears the flag [state] (sets it false), the step lowered callers reach under this name. */
        @JvmStatic
        fun clearState(state: androidx.compose.runtime.MutableState<Boolean>) {
            state.value = false
        }
    }
}
