package app.ui.collections

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.tv.material3.Card
import androidx.tv.material3.Text
import app.core.ViewModelTaskLambda
import app.player.ComposeContentLambda2
import app.sync4.ComposableBlockDispatcher
import app.ui2.ActionRunner
import com.sysalin.tv.domain.model.FolderViewMode
import com.sysalin.tv.domain.model.AddonCatalogCollectionSource
import com.sysalin.tv.domain.model.TmdbCollectionMediaType
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TraktCollectionSource
import com.sysalin.tv.domain.model.collectionCatalogKey
import com.sysalin.tv.R
import kotlinx.coroutines.launch

/**
 * The collection editor (route collection_editor): the collection's title, its folders (a new one,
 * or one opened by its row, edited in the folder panel, where its sources are reordered, addon
 * catalogs and TMDB sources added and TMDB sources edited; moved up
 * or down, or deleted), and save, which stores the collection and goes back.
 */
@Composable
fun CollectionEditorScreen(onBack: () -> Unit, viewModel: CollectionEditorViewModel) {
    val state by viewModel.state.collectAsState()
    // The folder whose row shows its actions (ActionRunner 10 closes it when that folder goes).
    val expandedFolderId = remember { mutableStateOf<String?>(null) }
    BackHandler(onBack = { if (state.showFolderEditor) viewModel.resetTransientFlags() else onBack() })
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFF0E0E10)).padding(48.dp)) {
        val folder = state.editingFolder
        if (state.showFolderEditor && folder != null) {
            FolderPanel(viewModel, folder, state)
            return@Box
        }
        // The heading (new or edit), the collection's switches and the folders' header with their count are
        // ComposeContentLambda2 27, 24-26 and 23, each switch's card pressed through CatalogSettingsAction: its
        // "all" tab (shown while its folders are tabbed), pinned above, the focus glow.
        val editorState = mutableStateOf<Any>(state)
        LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            item("header") {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    ComposeContentLambda2(27, editorState).invoke(null)
                    BasicTextField(value = state.title, onValueChange = { title -> viewModel.updateState { copy(title = title) } }, singleLine = true)
                    if (state.viewMode == FolderViewMode.TABBED_GRID) {
                        Card(onClick = { CatalogSettingsAction(viewModel, editorState, 0).invoke() }) { ComposeContentLambda2(24, editorState).invoke(this) }
                    }
                    Card(onClick = { CatalogSettingsAction(viewModel, editorState, 1).invoke() }) { ComposeContentLambda2(25, editorState).invoke(this) }
                    Card(onClick = { CatalogSettingsAction(viewModel, editorState, 3).invoke() }) { ComposeContentLambda2(26, editorState).invoke(this) }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Save's and back's labels are the editor labels app.ui2.CollectionsEditorLambda 18 and 20.
                        CollectionsButton(!state.isLoading && state.title.isNotBlank(), {
                            viewModel.viewModelScope.launch(block = ViewModelTaskLambda(state, viewModel, onBack, null, 11))
                        }) { app.ui2.CollectionsEditorLambda(18).invoke(currentComposer, 0) }
                        CollectionsButton(stringResource(R.string.collections_editor_add_folder)) {
                            CatalogSettingsAction(viewModel, mutableStateOf<Any>(state), 2).invoke()
                        }
                        CollectionsButton(true, onBack) { app.ui2.CollectionsEditorLambda(20).invoke(currentComposer, 0) }
                    }
                }
            }
            item("folders_header") { ComposeContentLambda2(23, editorState).invoke(this) }
            state.folders.forEachIndexed { index, item -> this.item(item.id) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    val title = item.title.ifBlank { stringResource(R.string.collections_editor_placeholder_folder) }
                    CollectionsButton(title) { expandedFolderId.value = if (expandedFolderId.value == item.id) null else item.id }
                    if (expandedFolderId.value == item.id) {
                        // Its edit, move up and down are the icons ComposableBlockDispatcher 23, 12 and 3, its
                        // delete the label app.ui2.CollectionsEditorLambda 25.
                        CollectionsButton(true, { viewModel.updateState { copy(editingFolder = item, showFolderEditor = true) } }) {
                            ComposableBlockDispatcher(23).invoke(null, currentComposer, 0)
                        }
                        CollectionsButton(index > 0, CollectionEditAction.MoveFolderUp(viewModel, index)) { ComposableBlockDispatcher(12).invoke(null, currentComposer, 0) }
                        CollectionsButton(index < state.folders.lastIndex, CollectionEditAction.MoveFolderDown(viewModel, index)) {
                            ComposableBlockDispatcher(3).invoke(null, currentComposer, 0)
                        }
                        CollectionsButton(true, { ActionRunner(viewModel, item, expandedFolderId as MutableState<*>, 10).invoke() }) {
                            app.ui2.CollectionsEditorLambda(25).invoke(currentComposer, 0)
                        }
                    }
                }
            } }
        }
    }
}

/**
 * The folder being edited: its title and its sources in the order its tabs show them, each moved up
 * or down by the editor's own actions; done puts it in the collection in place, or last.
 */
@Composable
internal fun FolderPanel(
    viewModel: CollectionEditorViewModel,
    folder: com.sysalin.tv.domain.model.CollectionFolder,
    state: CollectionEditorUiState,
) {
    val catalogs = state.addonCatalogInfoByKey
    // Once a source's removal is confirmed, the focus goes to the remove button of the source now in its place,
    // else of the last one (sourceIndexCoroutine; -1 while nothing is pending).
    val removedIndex = remember { mutableStateOf(-1) }
    val removeFocus = remember { mutableMapOf<String, FocusRequester>() }
    // An addon catalog is named by its catalog, a TMDB or Trakt source by its title.
    val sourceKeys = folder.sources.map { source ->
        when (source) {
            is TmdbCollectionSource -> source.title
            is TraktCollectionSource -> source.title
            is AddonCatalogCollectionSource ->
                catalogs[collectionCatalogKey(source.addonId, source.type, source.catalogId)]?.catalogName ?: source.catalogId
        }
    }
    LaunchedEffect(removedIndex.value, folder.sources, block = sourceIndexCoroutine(folder, sourceKeys, removeFocus, removedIndex))
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(text = stringResource(R.string.collections_editor_folder_title), color = Color.White, fontSize = 20.sp)
        BasicTextField(value = folder.title, onValueChange = { title ->
            viewModel.updateState { copy(editingFolder = editingFolder?.copy(title = title)) }
        }, singleLine = true)
        // The folder's display flags (the rows, FolderEditorContent 1 and 2): its title hidden on its
        // tile and page, its focus GIF played; then its source count (FolderEditorContent 0).
        FolderFlagRow(FolderEditorContent(1, folder), FolderFlagToggle(0, folder, viewModel), FolderSemanticsSetter(0, folder))
        FolderFlagRow(FolderEditorContent(2, folder), FolderFlagToggle(1, folder, viewModel), FolderSemanticsSetter(1, folder))
        FolderEditorContent(0, folder).invoke(null, currentComposer, 0)
        // Each source is the card, CollectionItemContent variant 0 (over CollectionSourceRow): its title and
        // kind, an addon catalog's genre with its choose-genre button, the edit button of a TMDB or Trakt source, move up and
        // down, remove. Its focus targets are the remove buttons' requesters, keyed by the sources' labels.
        val sourceCardState = remember { mutableStateOf<Any?>(null) }
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            items(folder.sources.size) { index ->
                @Suppress("UNCHECKED_CAST")
                CollectionItemContent(folder.sources, sourceKeys, removeFocus as Map<Any?, Any?>, state, viewModel, folder, sourceCardState)
                    .invoke(this, index, currentComposer, 0)
            }
        }
        val removal = state.pendingSourceRemoval?.let { folder.sources.getOrNull(it) }
        val genreSource = state.genrePickerSourceIndex?.let { folder.sources.getOrNull(it) as? AddonCatalogCollectionSource }
        if (removal != null) {
            // A source goes once its removal is confirmed.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                CollectionsButton(stringResource(R.string.cd_remove)) {
                    removedIndex.value = state.pendingSourceRemoval ?: -1
                    viewModel.confirmSourceRemoval()
                }
                // Its cancel's label is app.ui2.CollectionsEditorLambda 24.
                CollectionsButton(true, { viewModel.clearSearchState() }) { app.ui2.CollectionsEditorLambda(24).invoke(currentComposer, 0) }
            }
        } else if (genreSource != null) {
            val index = state.genrePickerSourceIndex!!
            // The picker takes no heading of its own: the source card's choose-genre button above it shows
            // label (CollectionSourceRow's block, ComposableBlockDispatcher 22).
            val options = catalogs[collectionCatalogKey(genreSource.addonId, genreSource.type, genreSource.catalogId)]?.genreOptions.orEmpty()
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                CollectionsButton(stringResource(R.string.collections_editor_all_genres, "")) { viewModel.setSourceGenre(index, null) }
                // The catalog's genres, each the label/value chip (PairListItemLambda variant 0).
                val genres = options.map { it to it }
                val pickGenre: (Any?) -> Unit = { genre -> viewModel.setSourceGenre(index, genre as String) }
                // The row's items are app.di.SelectionCallback kind 1.
                @Suppress("UNCHECKED_CAST")
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), content = app.di.SelectionCallback(genres, 1, pickGenre) as LazyListScope.() -> Unit)
            }
        } else if (state.showCatalogPicker) {
            // The installed addons' catalogs; one picked joins the folder's sources.
            state.availableCatalogs.forEach { catalog ->
                CollectionsButton("${catalog.catalogName} (${catalog.addonName})") { viewModel.addCatalogSource(catalog, null) }
            }
            CollectionsButton(stringResource(R.string.collections_cancel, "")) { viewModel.clearDialogState() }
        } else if (state.showTmdbSourcePicker) {
            TmdbSourcePicker(viewModel, state)
        } else if (state.showTraktSourcePicker) {
            TraktSourcePicker(viewModel, state)
        } else {
            CollectionsButton(stringResource(R.string.collections_editor_add_catalog)) { viewModel.updateState { copy(showCatalogPicker = true) } }
            CollectionsButton(stringResource(R.string.collections_editor_add_tmdb_source)) {
                viewModel.updateState { copy(showTmdbSourcePicker = true, editingTmdbSourceIndex = null, tmdbInput = "", tmdbTitleInput = "") }
            }
            CollectionsButton(stringResource(R.string.collections_editor_add_trakt_source)) {
                viewModel.updateState { copy(showTraktSourcePicker = true, editingTraktSourceIndex = null, traktInput = "", traktTitleInput = "", traktSearchError = null) }
            }
        }
        // Done's and cancel's labels are the editor labels app.ui2.CollectionsEditorLambda 14 and 15.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            CollectionsButton(folder.title.isNotBlank(), {
                viewModel.updateState {
                    val edited = editingFolder ?: return@updateState this
                    val index = folders.indexOfFirst { it.id == edited.id }
                    copy(folders = if (index >= 0) folders.toMutableList().also { it[index] = edited } else folders + edited)
                }
                viewModel.resetTransientFlags()
            }) { app.ui2.CollectionsEditorLambda(14).invoke(currentComposer, 0) }
            CollectionsButton(true, { viewModel.resetTransientFlags() }) { app.ui2.CollectionsEditorLambda(15).invoke(currentComposer, 0) }
        }
    }
}

/** A folder flag's row: pressing it flips the flag; [content] draws its label and the switch that only shows it. */
@Composable
private fun FolderFlagRow(content: FolderEditorContent, onToggle: () -> Unit, semantics: (SemanticsPropertyReceiver) -> Unit) {
    Box(modifier = Modifier.semantics(properties = semantics).clickable(onClick = onToggle)) {
        content.invoke(null, currentComposer, 0)
    }
}

/**
 * The TMDB source builder: its mode (a company, network, list, collection, person, director or a
 * discover query), the TMDB id and the row's title, the media types and sort order the mode takes; saving adds the source to the folder (or puts it
 * in place of the one edited).
 */
@Composable
private fun TmdbSourcePicker(viewModel: CollectionEditorViewModel, state: CollectionEditorUiState) {
    val modes = listOf(
        CollectionMode.PRODUCTION to R.string.collections_editor_tmdb_mode_production,
        CollectionMode.NETWORK to R.string.collections_editor_tmdb_mode_network,
        CollectionMode.PUBLIC_LIST to R.string.collections_editor_tmdb_mode_public_list,
        CollectionMode.COLLECTION to R.string.collections_editor_tmdb_collection,
        CollectionMode.PERSON to R.string.collections_editor_tmdb_mode_person,
        CollectionMode.DIRECTOR to R.string.collections_editor_tmdb_mode_director,
        CollectionMode.CUSTOM to R.string.collections_editor_tmdb_mode_custom,
    )
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        modes.forEach { (mode, label) ->
            CollectionsButton(stringResource(label), state.tmdbBuilderMode != mode) { viewModel.updateState { copy(tmdbBuilderMode = mode) } }
        }
    }
    val mode = state.tmdbBuilderMode
    // The builder's fields, as both of the editors below take them.
    val onId: (Any?) -> Unit = { viewModel.updateState { copy(tmdbInput = it as String) } }
    val onTitle: (Any?) -> Unit = { viewModel.updateState { copy(tmdbTitleInput = it as String) } }
    val onType: (Any?) -> Unit = { type -> viewModel.updateState { copy(tmdbMediaType = type as TmdbCollectionMediaType, tmdbMediaBoth = false) } }
    val onBoth: (Any?) -> Unit = { viewModel.updateState { copy(tmdbMediaBoth = true) } }
    val onSort: (Any?) -> Unit = { sort -> viewModel.updateState { copy(tmdbSortBy = sort as String) } }
    // A public list or a network is edited in the SourceButtonItem (its full source
    // editor, variant 0), a discover query in its basic one (variant 1, no id); saving edits the
    // source or adds it.
    val editor = when (mode) {
        CollectionMode.PUBLIC_LIST, CollectionMode.NETWORK -> 0
        CollectionMode.CUSTOM -> 1
        else -> null
    }
    if (editor != null) {
        val onFilters: (Any?) -> Unit = { filters -> viewModel.updateState { copy(tmdbFilters = filters as com.sysalin.tv.domain.model.TmdbCollectionFilters) } }
        val saving = state.editingTmdbSourceIndex != null
        LazyColumn {
            item {
                val content = if (editor == 0) SourceButtonItem(state, onId, onTitle, onType, onBoth, onSort, viewModel::saveTmdbSource, saving, 0)
                    else SourceButtonItem(state, onTitle, onType, onBoth, onSort, onFilters, viewModel::saveTmdbSource, saving, 1)
                content.invoke(this)
            }
        }
        CollectionsButton(stringResource(R.string.collections_cancel, "")) { viewModel.clearSaveState() }
        return
    }
    // A company, person or director source is edited in the EditorSectionContent (variant 0, the company
    // mode with its search), a movie collection in its variant 1 (with its search); what a search finds is listed under
    // it, each the SearchResultItemContent row, whose press puts that id and name in the builder (the
    // sections and their handlers as the CollectionsListBuilder gives them).
    val section = when (mode) {
        CollectionMode.PRODUCTION, CollectionMode.PERSON, CollectionMode.DIRECTOR -> 0
        CollectionMode.COLLECTION -> 1
        else -> null
    }
    if (section != null) {
        val onPick: (Any?) -> Unit = { result ->
            when (result) {
                is com.sysalin.tv.data.remote.api.TmdbCompanySearchResult -> viewModel.pickTmdbResult(result.id, result.name)
                is com.sysalin.tv.data.remote.api.TmdbCollectionSearchResult -> viewModel.pickTmdbResult(result.id, result.name)
            }
        }
        val results: List<Any?> = if (section == 1) state.tmdbCollectionResults
            else if (mode == CollectionMode.PRODUCTION) state.tmdbCompanyResults else emptyList()
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            item {
                EditorSectionContent(state, onId, onTitle, onType, onBoth, onSort, viewModel::saveTmdbSource, { viewModel.searchTmdb(section == 1) },
                    state.editingTmdbSourceIndex != null, section).invoke(this, currentComposer, 0)
            }
            items(results.size) { index -> SearchResultItemContent(results, onPick, state, 1 - section).invoke(this, index, currentComposer, 0) }
        }
        CollectionsButton(stringResource(R.string.collections_cancel, "")) { viewModel.clearSaveState() }
        return
    }
    // Presets mode (the picker's first) lists the preset sources, which no file holds, so
    // there is nothing to save in it.
    CollectionsButton(stringResource(R.string.collections_cancel, "")) { viewModel.clearSaveState() }
}

/**
 * The Trakt source builder: a public list's id or slug, whose name the preview fills in as the
 * row's title, its media type (movies, series or both), and saving, which adds the source to the folder (or puts it in place
 * of the one edited); a list Trakt can't give shows why.
 */
@Composable
private fun TraktSourcePicker(viewModel: CollectionEditorViewModel, state: CollectionEditorUiState) {
    BasicTextField(value = state.traktInput, onValueChange = { viewModel.updateState { copy(traktInput = it) } }, singleLine = true)
    BasicTextField(value = state.traktTitleInput, onValueChange = { viewModel.updateState { copy(traktTitleInput = it) } }, singleLine = true)
    state.traktSearchError?.let { Text(text = it, color = Color(0xFFFF6B6B), fontSize = 14.sp) }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        MediaTypeOptionsLambda(state.traktMediaType, state.traktMediaBoth,
            { type -> viewModel.updateState { copy(traktMediaType = type as TmdbCollectionMediaType, traktMediaBoth = false) } },
            { viewModel.updateState { copy(traktMediaBoth = true) } }, 0).invoke(currentComposer, 0)
    }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        CollectionsButton(stringResource(R.string.collections_editor_trakt_preview), state.traktInput.isNotBlank()) {
            viewModel.viewModelScope.launch { viewModel.loadTraktPreview() }
        }
        val save = if (state.editingTraktSourceIndex != null) R.string.collections_editor_save_source else R.string.collections_editor_add_source
        CollectionsButton(stringResource(save), state.traktInput.isNotBlank() && state.traktTitleInput.isNotBlank(), viewModel::saveTraktSource)
        CollectionsButton(stringResource(R.string.collections_cancel, "")) { viewModel.clearLoadingState() }
    }
    // Trakt's popular and trending lists under the headers ComposableBlockDispatcher 28 and 27, each
    // row the PairListItemLambda (variants 3 and 4, a guess of which serves which); a press puts that
    // list in the builder.
    LaunchedEffect(Unit) { viewModel.loadTraktBrowseLists() }
    val pick: (Any?) -> Any? = { result -> viewModel.pickTraktList(result as app.trakt.lists.TraktPublicListSearchResult) }
    listOf(28 to state.traktPopularResults, 27 to state.traktTrendingResults)
        .forEachIndexed { index, (header, results) ->
            if (results.isNotEmpty()) {
                ComposableBlockDispatcher(header).invoke(null, currentComposer, 0)
                LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(results.size) { row -> PairListItemLambda(results, 3 + index, pick).invoke(this, row, currentComposer, 0) }
                }
            }
        }
}
