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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.Text
import app.ui2.ActionRunner
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.R
import kotlinx.coroutines.flow.update

/**
 * The collections list (route collections): each stored collection opens its editor, moves up or
 * down, or is deleted once confirmed; a new one opens an empty editor; import takes collections JSON pasted or fetched from
 * a URL, validates it and merges it into the stored ones (ImportActionHandler's actions).
 */
@Composable
fun CollectionsScreen(
    onOpenEditor: (String?) -> Unit,
    onBack: () -> Unit,
    viewModel: CollectionManagementViewModel = hiltViewModel(),
) {
    val state by viewModel._uiState.collectAsState()
    val pendingDeleteState = remember { mutableStateOf<Collection?>(null) }
    var pendingDelete by pendingDeleteState
    BackHandler(onBack = onBack)
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFF0E0E10)).padding(48.dp)) {
        if (state.showImportDialog) {
            ImportPanel(state, viewModel)
            return@Box
        }
        // A collection is deleted only once its deletion is confirmed. The confirmation runs
        // ActionRunner opcode 12 (launches CollectionTasks 11, then clears the pending one).
        pendingDelete?.let { collection ->
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Its question and cancel label are the CollectionsEditorLambda kinds 7 and 8.
                FirstCommitLabel(7)
                Text(text = collection.title, color = Color(0xFFB0B0B0), fontSize = 16.sp)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    CollectionsButton(stringResource(R.string.cd_delete)) {
                        ActionRunner(viewModel, collection, pendingDeleteState, 12).invoke()
                    }
                    CollectionsButton(true, { pendingDelete = null }) { FirstCommitLabel(8) }
                }
            }
            return@Box
        }
        // Each row is the CollectionItemContent (variant 1) over CollectionItemComposables.CollectionRow:
        // its title opens the collection's editor (ActionLambda4 5), move up and down are MoveCollectionAction (the first
        // can't go up, the last can't go down), and delete asks to confirm it (RemoveLambda 19 into the pending deletion).
        val focusTargets = remember { mutableMapOf<Any?, Any?>() }
        val editState = remember { mutableStateOf<Any?>(null) }
        val collectionsState = remember { mutableStateOf<Any?>(state) }.apply { value = state }
        val openCollection: (Collection) -> Unit = { collection -> onOpenEditor(collection.id) }
        @Suppress("UNCHECKED_CAST")
        val deleteState = pendingDeleteState as MutableState<Any?>
        LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            item("header") {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text(text = stringResource(R.string.collections_card_title), color = Color.White, fontSize = 30.sp)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // New and import are labelled by the CollectionsEditorLambda kinds 5 and 2.
                        CollectionsButton(true, { onOpenEditor(null) }) { FirstCommitLabel(5) }
                        CollectionsButton(true, { ImportActionHandler(viewModel, 5).invoke() }) { FirstCommitLabel(2) }
                    }
                }
            }
            items(state.collections.size, key = { index -> state.collections[index].id }) { index ->
                CollectionItemContent(state.collections, focusTargets, editState, openCollection, viewModel, collectionsState, deleteState)
                    .invoke(this, index, currentComposer, 0)
            }
        }
    }
}

/** The import panel: paste, file or URL mode, its field or load button, validation result or error, and the actions. */
@Composable
private fun ImportPanel(state: CollectionManagementUiState, viewModel: CollectionManagementViewModel) {
    val byUrl = state.importMode == SourceType.URL
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(text = stringResource(R.string.collections_import_description), color = Color.White, fontSize = 20.sp)
        // A mode's button hands its mode to the picker through InvokeWithArgLambda
        // (variant 0 for the mode shown, 1 for the others).
        val pickMode: (Any?) -> Unit = { mode -> viewModel._uiState.update { it.copy(importMode = mode as SourceType, importError = null) } }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf(SourceType.PASTE to R.string.collections_mode_paste, SourceType.FILE to R.string.collections_mode_file, SourceType.URL to R.string.collections_mode_url).forEach { (mode, label) ->
                val pick = InvokeWithArgLambda(pickMode, mode, if (mode == state.importMode) 0 else 1)
                CollectionsButton(stringResource(label)) { pick.invoke() }
            }
        }
        if (byUrl) {
            // The URL field (its placeholder while empty) is the TitledSurfaceContent variant 1.
            Box { TitledSurfaceContent(state.importUrl, 1) { url -> viewModel._uiState.update { it.copy(importUrl = url) } }.invoke(this, currentComposer, 0) }
            CollectionsButton(stringResource(if (state.isLoadingImport) R.string.collections_fetching else R.string.collections_fetch_url), !state.isLoadingImport) {
                ImportActionHandler(viewModel, 2).invoke()
            }
        } else if (state.importMode == SourceType.FILE) {
            // The exported file is read and validated through the ActionRunner opcode 11.
            val context = LocalContext.current
            val scope = rememberCoroutineScope()
            CollectionsButton(true, { ActionRunner(scope, viewModel, context, 11).invoke() }) { FirstCommitLabel(3) }
        } else {
            // The paste field (its hint while empty) is TitledSurfaceContent variant 0.
            Box { TitledSurfaceContent(state.importText, 0) { text -> viewModel._uiState.update { it.copy(importText = text) } }.invoke(this, currentComposer, 0) }
            CollectionsButton(true, { ImportActionHandler(viewModel, 3).invoke() }) { FirstCommitLabel(10) }
        }
        val result = state.validationResult
        val error = state.importError ?: result?.error
        if (error != null) Text(text = error, color = Color(0xFFFF6B6B), fontSize = 14.sp)
        if (result != null && result.valid) {
            Text(text = "${result.collectionCount} / ${result.folderCount}", color = Color(0xFFB0B0B0), fontSize = 14.sp)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Load file, validate, confirm import and cancel are the CollectionsEditorLambda kinds 3, 10, 4 and 6.
            CollectionsButton(result?.valid == true, { ImportActionHandler(viewModel, 4).invoke() }) { FirstCommitLabel(4) }
            CollectionsButton(true, { ImportActionHandler(viewModel, 1).invoke() }) { FirstCommitLabel(6) }
        }
    }
}

@Composable
internal fun CollectionsButton(text: String, enabled: Boolean = true, onClick: () -> Unit) =
    CollectionsButton(enabled, onClick) { Text(text = text, color = if (enabled) Color.White else Color(0xFF777777), fontSize = 16.sp) }

/** [CollectionsButton] with [modifier] (a focus requester, for one) on the button. */
@Composable
internal fun CollectionsButton(text: String, modifier: Modifier, onClick: () -> Unit) =
    CollectionsButton(true, onClick, modifier) { Text(text = text, color = Color.White, fontSize = 16.sp) }

/** A label of the collections screen: the text of [CollectionsEditorLambda] of that [kind]. */
@Composable
private fun FirstCommitLabel(kind: Int) {
    CollectionsEditorLambda(kind, 0.toByte()).invoke(currentComposer, 0)
}

/** A button drawing [content] (an icon, for one). */
@Composable
internal fun CollectionsButton(enabled: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Box(
        modifier = modifier
            .background(if (enabled) Color(0x1FFFFFFF) else Color(0x0AFFFFFF), RoundedCornerShape(10.dp))
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}
