package app.library2

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel
import app.sync5.ServerErrors
import app.welvelix.CloudFileType
import app.welvelix.WelveLixPlaybackInfo
import app.welvelix.WelveLixFile
import app.welvelix.WelveLixItem
import app.settings.SettingsActionLambda
import app.ui.compose.ContentLambda
import androidx.compose.foundation.clickable
import androidx.compose.runtime.currentComposer
import app.player.ComposeLambda2
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.launch
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import app.library.LibraryActionDispatcher
import app.sync.LibrarySyncRepository
import app.ui.collections.CollectionsButton
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.foundation.lazy.LazyItemScope
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaPreview
import kotlinx.coroutines.flow.update
import posteroptions.PosterOptionsHost
import ui.catalog2.CatalogClickAction

/**
 * The library tab (route library): the saved titles of the library's source, narrowed by type tab
 * and watched state and ordered by the sort option as the view model's filters apply them; a title opens its details through
 * [onNavigateToDetail] (id, type, addon), a long press its poster options. Its servers source shows
 * the media servers' shelves through [serverCatalog], its cloud source the debrid accounts' cloud library.
 */
@Composable
internal fun LibraryScreen(
    viewModel: LibraryViewModel,
    onNavigateToDetail: (String, String, String?) -> Unit,
    serverCatalog: CatalogViewModel = hiltViewModel(),
) {
    val stateHolder = viewModel.uiState.collectAsState()
    val state by stateHolder
    var mode by remember { mutableStateOf(LibraryMode.Saved) }
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFF0E0E10)).padding(48.dp)) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(text = stringResource(R.string.library_title), color = Color.White, fontSize = 30.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                CollectionsButton(stringResource(R.string.library_source_saved)) { mode = LibraryMode.Saved }
                CollectionsButton(stringResource(R.string.library_source_servers)) {
                    mode = LibraryMode.Servers
                    serverCatalog.loadShelves()
                }
                CollectionsButton(stringResource(R.string.library_source_cloud)) {
                    mode = LibraryMode.Cloud
                    LibraryActionDispatcher(viewModel, 20).invoke()
                }
            }
            if (mode == LibraryMode.Servers) {
                ServerShelves(serverCatalog, onNavigateToDetail)
                return@Column
            }
            if (mode == LibraryMode.Cloud) {
                CloudItems(viewModel, state, stateHolder as MutableState<*>)
                return@Column
            }
            state.transientMessage?.let { Text(text = it, color = Color(0xFFB0B0B0), fontSize = 16.sp) }
            if (state.isLoading) {
                Text(text = stringResource(R.string.detail_loading), color = Color.White, fontSize = 18.sp)
                return@Column
            }
            // The source's lists (a list source's entries show one list at a time), then
            // action row: its list manager and sync (ShelfItemComposable kind 1).
            if (state.listTabs.isNotEmpty()) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    state.listTabs.forEach { tab ->
                        CollectionsButton(tab.title) { viewModel.uiStateFlow.update { viewModel.applyFilters(it.copy(selectedListKey = tab.key)) } }
                    }
                }
            }
            ShelfItemComposable(1, viewModel, stateHolder as MutableState<*>).invoke(null, currentComposer, 0)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                state.availableTypeTabs.forEach { tab ->
                    CollectionsButton(tab.label) { viewModel.uiStateFlow.update { viewModel.applyFilters(it.copy(selectedTypeTab = tab)) } }
                }
            }
            // The titles' genres and release years, with their counts; each narrows the other's choices.
            FilterRow(state.availableGenres, state.selectedGenre, stringResource(R.string.library_all_genres)) { key ->
                viewModel.uiStateFlow.update { viewModel.applyFilters(it.copy(selectedGenre = key as String?)) }
            }
            FilterRow(state.availableYears, state.selectedYear, stringResource(R.string.library_all_years), 1) { key ->
                viewModel.uiStateFlow.update { viewModel.applyFilters(it.copy(selectedYear = key as String?)) }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                listOf(
                    LibraryWatchedFilter.ALL to R.string.library_type_all,
                    LibraryWatchedFilter.WATCHED to R.string.library_filter_watched,
                    LibraryWatchedFilter.UNWATCHED to R.string.library_watched_filter_unwatched,
                ).forEach { (filter, label) ->
                    CollectionsButton(stringResource(label)) {
                        viewModel.uiStateFlow.update { viewModel.applyFilters(it.copy(selectedWatchedFilter = filter)) }
                    }
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                listOf(
                    R.string.library_sort_default, R.string.library_sort_added_newest, R.string.library_sort_added_oldest,
                    R.string.library_sort_year_newest, R.string.library_sort_year_oldest, R.string.library_sort_title_ascending,
                    R.string.library_sort_title_descending,
                ).forEachIndexed { index, label ->
                    CollectionsButton(stringResource(label)) { viewModel.setSortOption(LibrarySortOption.entries[index]) }
                }
            }
            val focusedKey = remember { mutableStateOf<String?>(null) }
            // After a sort is picked, the RetryProbe scrolls the titles back to the first and
            // gives the focus to the title opened last (its key, which CatalogClickAction keeps), for a few frames.
            val itemsState = rememberLazyListState()
            val itemFocus = remember { mutableMapOf<String, FocusRequester>() }
            LaunchedEffect(state.sortSelectionVersion) {
                @Suppress("UNCHECKED_CAST")
                RetryProbe(focusedKey.value, stateHolder as MutableState<LibraryUiState>, itemsState, itemFocus).run()
            }
            LazyRow(state = itemsState, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(state.visibleItems) { entry ->
                    // A press opens the title (CatalogClickAction kind 3), a long press its poster options (its last kind).
                    Box(
                        modifier = Modifier
                            .focusRequester(itemFocus.getOrPut("${entry.type}:${entry.id}") { FocusRequester() })
                            .background(Color(0x1FFFFFFF), RoundedCornerShape(10.dp))
                            .combinedClickable(onLongClick = CatalogClickAction(
                                "${entry.type}:${entry.id}", viewModel,
                                MetaPreview(id = entry.id, type = ContentType.fromString(entry.type), rawType = entry.type, name = entry.name, poster = entry.poster),
                                entry, focusedKey, 4,
                            ), onClick = CatalogClickAction("${entry.type}:${entry.id}", viewModel, entry, onNavigateToDetail, focusedKey))
                            .padding(horizontal = 20.dp, vertical = 10.dp),
                    ) {
                        Text(text = entry.name, color = Color.White, fontSize = 16.sp)
                    }
                }
            }
        }
        val posterOptionsState by viewModel.posterOptions.state.collectAsState()
        PosterOptionsHost(posterOptionsState, viewModel.posterOptions, onNavigateToDetail)
        if (state.showManageDialog) ListManager(viewModel, state)
    }
}

/** One filter's choices with their counts, after an "all" choice; the picked one is shown selected. */
@Composable
private fun FilterRow(options: List<FilterOption>, selected: String?, allLabel: String, mode: Int = 0, onPick: (Any?) -> Unit) {
    if (options.isEmpty()) return
    // A pick goes through OptionSelectHandler: "__all__" is no filter; its string modes 0 to 2
    // (genre, year, cloud provider: they act alike) pass the key, any other (the cloud type) the CloudFileType of that name.
    val pick = OptionSelectHandler(mode, onPick)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        CollectionsButton(allLabel, selected != null) { pick(LibraryOption(allLabel, "__all__")) }
        options.forEach { option -> CollectionsButton("${option.label} (${option.count})", selected != option.key) { pick(LibraryOption(option.label, option.key)) } }
    }
}

/**
 * The list manager of a list source (the LibraryActionDispatcher cases 21-29): its
 * personal lists, one picked to edit, move or delete, and a new one; the editor names the list,
 * describes it and sets its privacy.
 */
@Composable
private fun ListManager(viewModel: LibraryViewModel, state: LibraryUiState) {
    val capabilities = state.listManagement ?: return
    val editor = state.listEditorState
    if (editor != null) {
        LibraryEditorDialog(
            state = editor,
            capabilities = capabilities,
            isValid = editor.name.isNotBlank(),
            onNameChanged = { name -> viewModel.updateListEditor { it.copy(name = name) } },
            onDescriptionChanged = { description -> viewModel.updateListEditor { it.copy(description = description) } },
            onPrivacyChanged = { privacy -> viewModel.updateListEditor { it.copy(privacy = privacy) } },
            onSave = { LibraryActionDispatcher(viewModel, 28).invoke() },
            onCancel = { LibraryActionDispatcher(viewModel, 29).invoke() },
        )
        return
    }
    val personal = state.listTabs.filter { it.type == LibraryListTab.Type.PERSONAL }
    LibraryTabsSheet(
        tabs = state.listTabs,
        capabilities = capabilities,
        title = stringResource(R.string.library_manage_lists),
        subtitle = viewModel.selectedPersonalList()?.title,
        isValid = !state.pendingOperation,
        onSelect = { index -> viewModel.uiStateFlow.update { it.copy(manageSelectedListKey = personal.getOrNull(index)?.key) } },
        onCreate = { LibraryActionDispatcher(viewModel, 23).invoke() },
        onEdit = { LibraryActionDispatcher(viewModel, 24).invoke() },
        onMoveUp = { LibraryActionDispatcher(viewModel, 25).invoke() },
        onMoveDown = { LibraryActionDispatcher(viewModel, 26).invoke() },
        onDelete = {
            val list = viewModel.selectedPersonalList()
            if (list != null) {
                viewModel.runLibraryAction(R.string.library_list_deleted, R.string.library_error_delete_list_failed) { sourceKey ->
                    (viewModel.libraryRepository as LibrarySyncRepository).deleteList(list.key, sourceKey.value)
                }
            }
        },
        onDismiss = { LibraryActionDispatcher(viewModel, 27).invoke() },
    )
}

/**
 * The cloud library of the stored debrid accounts: each account's error, the filters and the search,
 * then its files' titles (or why none shows); a title's playable file, resolved to a link, plays in
 * the external player (of several, the one chosen; a title with none says so).
 */
@Composable
private fun CloudItems(viewModel: LibraryViewModel, state: LibraryUiState, stateHolder: MutableState<*>) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The title whose playable files are offered, as the click stores it.
    val choosing = remember { mutableStateOf<WelveLixItem?>(null) }
    val welveLix = state.welveLix
    state.welveLix.providers.forEach { provider ->
        provider.errorMessage?.let { Text(text = "${provider.provider.displayName}: $it", color = Color(0xFFFF6B6B), fontSize = 16.sp) }
    }
    state.transientMessage?.let { Text(text = it, color = Color(0xFFB0B0B0), fontSize = 16.sp) }
    // The sync button (ToolbarShelfLambda kind 0: LibraryActionDispatcher 20, off while refreshing).
    ToolbarShelfLambda(0, viewModel, stateHolder).invoke(currentComposer, 0)
    val play = { item: WelveLixItem, file: WelveLixFile, url: String? ->
        if (url != null) scope.launch {
            viewModel.playCloudItem(WelveLixPlaybackInfo(item, file, url, file.name, file.sizeBytes, java.util.UUID.randomUUID().toString(), 0), context)
        }
    }
    // The items' providers, then their types (over the picked provider's items), with their counts.
    val all = stringResource(R.string.library_type_all)
    FilterRow(state.availableCloudProviders, state.selectedCloudProviderId, all, 2) { id ->
        viewModel.uiStateFlow.update { viewModel.applyCloudFilters(it.copy(selectedCloudProviderId = id as String?)) }
    }
    FilterRow(state.availableCloudTypes, state.selectedCloudType?.name, all, 3) { type ->
        viewModel.uiStateFlow.update { viewModel.applyCloudFilters(it.copy(selectedCloudType = type as CloudFileType?)) }
    }
    // The search over the items' and their files' names; its hint shows while it is empty
    // (the field decoration, app.player.ComposeLambda2's last kind), its clear button while it is not.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        val search = { query: String -> viewModel.uiStateFlow.update { viewModel.applyCloudFilters(it.copy(cloudSearchQuery = query)) } }
        val composer = currentComposer
        BasicTextField(value = state.cloudSearchQuery, onValueChange = search, singleLine = true,
            decorationBox = { inner -> ComposeLambda2(state.cloudSearchQuery, 23).invoke({ _: Any?, _: Any? -> inner() }, composer, 0) })
        if (state.cloudSearchQuery.isNotEmpty()) {
            // Its label is ContentLambda.clearSearchButton.
            CollectionsButton(true, { search("") }) { Row { app.ui.collections.ContentLambda.clearSearchButton.invoke(this) } }
        }
    }
    // The order (LibraryGridContent): loading only while no item shows, then disabled,
    // then no connected account, then nothing to show.
    when {
        (!welveLix.isLoaded || welveLix.isRefreshing) && state.visibleCloudItems.isEmpty() ->
            EmptyPanel(app.ui.collections.ContentLambda.loadingItem)
        !welveLix.isEnabled -> EmptyPanel(app.ui.collections.ContentLambda.welveLixDisabledItem)
        welveLix.providers.isEmpty() -> EmptyPanel(app.ui.collections.ContentLambda.welveLixConnectItem)
        state.visibleCloudItems.isEmpty() -> EmptyPanel(app.ui.collections.ContentLambda.welveLixEmptyItem)
    }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        state.visibleCloudItems.forEach { item ->
            // The click of a cloud title (SettingsActionLambda's last kind): one
            // playable file is resolved, none shows an error, several are offered below.
            CollectionsButton(item.name) {
                SettingsActionLambda(item, viewModel, { url: Any? -> play(item, item.playableFiles.first(), url as String?) }, choosing, 3).invoke()
            }
        }
    }
    val chosen = choosing.value ?: return
    // Each file is the file row (app.ui.compose.ContentLambda 7: name, size, play label).
    chosen.playableFiles.forEach { file ->
        Box(modifier = Modifier.clickable {
            choosing.value = null
            viewModel.resolveCloudFileShareReference(chosen, file) { url -> play(chosen, file, url) }
        }) { ContentLambda(file, 7).invoke(null, currentComposer, 0) }
    }
}

/** A notice of the cloud or servers source: the empty-state panel or loading spinner (app.ui.collections.ContentLambda), a list item of its own. */
@Composable
private fun EmptyPanel(panel: @Composable LazyItemScope.() -> Unit) {
    LazyColumn { item(content = panel) }
}

/**
 * The media servers' shelves: one per selected library of each enabled server, with its first
 * titles (each opens its details from the server) or why it failed to load.
 */
@Composable
private fun ServerShelves(serverCatalog: CatalogViewModel, onNavigateToDetail: (String, String, String?) -> Unit) {
    val shelves by serverCatalog.shelves.collectAsState()
    val loaded = shelves
    when {
        loaded == null -> EmptyPanel(app.ui.collections.ContentLambda.loadingItem)
        loaded.isEmpty() -> EmptyPanel(app.ui.collections.ContentLambda.serversEmptyItem)
        else -> loaded.forEach { shelf ->
            Text(text = shelf.title, color = Color.White, fontSize = 20.sp)
            shelf.failure?.let { failure ->
                Text(text = stringResource(ServerErrors.failureMessageRes(failure)), color = Color(0xFFFF6B6B), fontSize = 16.sp)
            }
            val row = shelf.row ?: return@forEach
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                row.items.forEach { item -> CollectionsButton(item.name) { onNavigateToDetail(item.id, item.apiType, row.addonBaseUrl) } }
            }
        }
    }
}
