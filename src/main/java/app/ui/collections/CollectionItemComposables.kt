package app.ui.collections

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.sysalin.tv.R

/**
 * The collection editor's shared pieces, under the names their callers use: the choice chip of its
 * option rows (sort, media type, presets), its action rows and fields, the open folder's section and
 * the editor's content.
 */
object CollectionItemComposables {
    /**
     * A choice chip: [label] on a filled background while [isSelected], on a faint one otherwise;
     * [isCompact] tightens its padding; a press runs [onClick].
     */
    @JvmStatic
    @Composable
    fun SelectableChip(label: String, isSelected: Boolean, isCompact: Boolean, onClick: () -> Unit) {
        Box(
            modifier = Modifier
                .background(if (isSelected) Color(0xFFE0E0E0) else Color(0x1FFFFFFF), RoundedCornerShape(16.dp))
                .clickable(onClick = onClick)
                .padding(horizontal = if (isCompact) 12.dp else 20.dp, vertical = if (isCompact) 6.dp else 10.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = label, color = if (isSelected) Color(0xFF101010) else Color.White, fontSize = 16.sp)
        }
    }

    /** [SelectableChip] in the form its lowered callers use (composer and changed flags last). */
    @JvmStatic
    fun OptionChip(label: String, isSelected: Boolean, isCompact: Boolean, onClick: () -> Unit, composer: Composer, changed: Int) =
        SelectableChip(label, isSelected, isCompact, onClick)

    /** A row titled [title] over [subtitle] with a button [label]; a press hands [hint] to [onAction]. */
    @JvmStatic
    fun ActionRow(changed: Int, composer: Composer, title: String, subtitle: String, label: String, hint: String, onAction: (String) -> Unit) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column {
                Text(text = title, color = Color.White, fontSize = 16.sp)
                Text(text = subtitle, color = Color(0xFFB0B0B0), fontSize = 14.sp)
            }
            CollectionsButton(label) { onAction(hint) }
        }
        composer.endRestartGroup()?.updateScope { c, _ -> ActionRowLambda(title, subtitle, onAction, label, hint, changed).invoke(c, 1) }
    }

    /**
     * [ActionRow] with a text field (empty at first, [hint] shown while it is): the button [label]
     * hands the typed text to [onAction].
     */
    @JvmStatic
    fun ActionField(changed: Int, composer: Composer, title: String, subtitle: String, label: String, hint: String, onAction: (String) -> Unit) {
        val text = remember { mutableStateOf("") }
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(text = title, color = Color.White, fontSize = 16.sp)
            Text(text = subtitle, color = Color(0xFFB0B0B0), fontSize = 14.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                if (text.value.isEmpty()) Text(text = hint, color = Color(0xFF808080), fontSize = 14.sp)
                BasicTextField(value = text.value, onValueChange = { text.value = it }, singleLine = true)
                CollectionsButton(label, text.value.isNotBlank()) { onAction(text.value) }
            }
        }
        composer.endRestartGroup()?.updateScope { c, _ -> ActionRowLambda(title, subtitle, label, hint, onAction, changed).invoke(c, 1) }
    }

    /** The editor's section of its open folder ([FolderPanel]); nothing while no folder is open. */
    @JvmStatic
    fun EditorSection(state: CollectionEditorViewModel, owner: CollectionEditorUiState, composer: Composer, changed: Int) {
        owner.editingFolder?.let { FolderPanel(state, it, owner) }
        composer.endRestartGroup()?.updateScope { c, _ -> UpdateScopeLambda(state, owner, changed, 0).invoke(c, 1) }
    }

    /**
     * The editor's content: its title (typed into [onTitleChange]), one row per entry of [options]
     * (opened by [onSelect], edited by [onEdit], removed by [onDelete]), and save / cancel while
     * [isEnabled].
     */
    @JvmStatic
    fun EditorContent(
        editor: CollectionEditorUiState, options: List<*>, isEnabled: Boolean, onTitleChange: (String) -> Unit,
        onSortChange: (Any?) -> Unit, onSearch: (Any?) -> Unit, onFilterChange: (Any?) -> Unit, onSelect: (Any?) -> Unit,
        onRemove: (Any?) -> Unit, onReorder: (Any?) -> Unit, onSave: () -> Unit, onCancel: () -> Unit, onEdit: (Any?) -> Unit,
        onDelete: (Any?) -> Unit, onConfirm: () -> Unit, onDismiss: () -> Unit, onReset: () -> Unit, composer: Composer, changed: Int,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            BasicTextField(value = editor.title, onValueChange = onTitleChange, singleLine = true)
            options.forEach { option ->
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    CollectionsButton(option.toString()) { onSelect(option) }
                    CollectionsButton(stringResource(R.string.collections_editor_folder_title)) { onEdit(option) }
                    CollectionsButton(stringResource(R.string.cd_delete)) { onDelete(option) }
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                CollectionsButton(stringResource(R.string.collections_editor_save, ""), isEnabled, onSave)
                CollectionsButton(stringResource(R.string.collections_editor_back, ""), onClick = onCancel)
            }
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            CollectionEditorLambda(editor, options, isEnabled, onTitleChange, onSortChange, onSearch, onFilterChange, onSelect, onRemove,
                onReorder, onSave, onCancel, onEdit, onDelete, onConfirm, onDismiss, onReset, changed).invoke(c, 1)
        }
    }

    /**
     * The TMDB source builder's editor for a source taken by its TMDB id (a public list, a network):
     * the id (typed into [onAddSource]) and the row's title ([onEditSource]); while [showReorder] the
     * media type chips (a type to [onRemoveSource], both to [onMoveSource]), while [showLabels] the
     * sort chips ([onToggle]); then [label]'s button, which saves ([onDismiss]) once a title is typed.
     * [isCompact] tightens the chips; with [needsFocus] the id field takes the focus.
     */
    @JvmStatic
    @Composable
    fun SourceEditor(
        state: CollectionEditorUiState, onAddSource: (Any?) -> Unit, onEditSource: (Any?) -> Unit, onRemoveSource: (Any?) -> Unit,
        onMoveSource: (Any?) -> Unit, onToggle: (Any?) -> Unit, onDismiss: () -> Unit, label: String, isCompact: Boolean = false,
        needsFocus: Boolean = true, showReorder: Boolean = true, showLabels: Boolean = true, onSearch: (() -> Unit)? = null,
    ) {
        val idFocus = remember { FocusRequester() }
        Column(verticalArrangement = Arrangement.spacedBy(if (isCompact) 6.dp else 12.dp)) {
            BasicTextField(value = state.tmdbInput, onValueChange = onAddSource, singleLine = true, modifier = Modifier.focusRequester(idFocus))
            // A mode with a TMDB search searches the typed text; what it finds is listed under the editor.
            if (onSearch != null) {
                CollectionsButton(state.tmdbInput.isNotBlank(), onSearch) { Row { CollectionsEditorLambda(1, 0.toByte()).invoke(currentComposer, 0) } }
                state.tmdbSearchError?.let { Text(text = it, color = Color(0xFFFF6B6B), fontSize = 14.sp) }
            }
            BasicTextField(value = state.tmdbTitleInput, onValueChange = onEditSource, singleLine = true)
            if (showReorder) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    MediaTypeOptionsLambda(state.tmdbMediaType, state.tmdbMediaBoth, onRemoveSource, onMoveSource, 1).invoke(currentComposer, 0)
                }
            }
            if (showLabels) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    SortOptionsComposable(false, true, state.tmdbMediaType, false, state.tmdbSortBy, onToggle)
                }
            }
            CollectionsButton(label, state.tmdbTitleInput.isNotBlank(), onDismiss)
        }
        if (needsFocus) LaunchedEffect(Unit) { runCatching { idFocus.requestFocus() } }
    }

    /**
     * [SourceEditor] in the form the EditorSectionContent calls it: its handlers untyped, and beside the
     * save ([onDismiss]) the mode's search ([onSearch], null where the mode has none).
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun SourceEditor(
        state: CollectionEditorUiState, onAddSource: Function1<*, *>, onEditSource: Function1<*, *>, onRemoveSource: Function1<*, *>,
        onMoveSource: Function1<*, *>, onToggle: Function1<*, *>, onDismiss: Function0<*>, onSearch: Function0<*>?, label: String,
        isCompact: Boolean = false, needsFocus: Boolean = true, showReorder: Boolean = true, showLabels: Boolean = true,
    ) = SourceEditor(state, onAddSource as (Any?) -> Unit, onEditSource as (Any?) -> Unit, onRemoveSource as (Any?) -> Unit,
        onMoveSource as (Any?) -> Unit, onToggle as (Any?) -> Unit, onDismiss as () -> Unit, label, isCompact, needsFocus, showReorder,
        showLabels, onSearch as (() -> Unit)?)

    /**
     * The TMDB source builder's editor for a discover query, which takes no id: the row's title
     * (typed into [onAddSource]), the media type chips (a type to [onEditSource], both to
     * [onRemoveSource]), the sort chips ([onMoveSource]), then [label]'s button, which saves
     * ([onDismiss]) once a title is typed. [onToggle] takes the query's filters, which this editor
     * offers no field for.
     */
    @JvmStatic
    @Composable
    fun BasicSourceEditor(
        state: CollectionEditorUiState, onAddSource: (Any?) -> Unit, onEditSource: (Any?) -> Unit, onRemoveSource: (Any?) -> Unit,
        onMoveSource: (Any?) -> Unit, onToggle: (Any?) -> Unit, onDismiss: () -> Unit, label: String,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            BasicTextField(value = state.tmdbTitleInput, onValueChange = onAddSource, singleLine = true)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                MediaTypeOptionsLambda(state.tmdbMediaType, state.tmdbMediaBoth, onEditSource, onRemoveSource, 1).invoke(currentComposer, 0)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                SortOptionsComposable(false, true, state.tmdbMediaType, false, state.tmdbSortBy, onMoveSource)
            }
            CollectionsButton(label, state.tmdbTitleInput.isNotBlank(), onDismiss)
        }
    }

    /**
     * One row of the collections list (the CollectionItemContent variant 1): the collection's title,
     * which opens it ([onEdit]; [focusTarget] on it), its folder count, move up (off on the first row) and move down
     * (off on the last), each the icon, and its delete icon ([onDelete]).
     */
    @JvmStatic
    fun CollectionRow(
        collection: com.sysalin.tv.domain.model.Collection,
        isFirst: Boolean,
        isLast: Boolean,
        focusTarget: FocusRequester,
        onEdit: Function0<*>,
        onDelete: Function0<*>,
        onMoveUp: Function0<*>,
        onMoveDown: Function0<*>,
        composer: Composer,
        changed: Int,
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            CollectionsButton(collection.title, Modifier.focusRequester(focusTarget)) { onEdit() }
            Text(text = collection.folders.size.toString(), color = Color(0xFFB0B0B0), fontSize = 14.sp)
            CollectionsButton(!isFirst, { onMoveUp() }) { CollectionIconLabel(if (isFirst) 0 else 1) }
            CollectionsButton(!isLast, { onMoveDown() }) { Row { ContentLambda.moveDownButton.invoke(this) } }
            CollectionsButton(true, { onDelete() }) { Row { ContentLambda.deleteButton.invoke(this) } }
        }
    }

    /** A list's header in the editor's builders (ComposableBlockDispatcher 26-28): [title] in the heading size. */
    @JvmStatic
    fun sectionHeader(changed: Int, composer: Composer, title: String) {
        Text(text = title, color = Color.White, fontSize = 18.sp)
    }

    /** A browsed Trakt list's row (PairListItemLambda): its title over its subtitle; a press runs [onClick]. */
    @JvmStatic
    fun TraktListRow(result: app.trakt.lists.TraktPublicListSearchResult, onClick: Function0<*>, composer: Composer, changed: Int) {
        Column(modifier = Modifier.background(Color(0x1FFFFFFF), RoundedCornerShape(10.dp)).clickable { onClick() }.padding(horizontal = 20.dp, vertical = 10.dp)) {
            Text(text = result.title, color = Color.White, fontSize = 16.sp)
            if (result.subtitle.isNotBlank()) Text(text = result.subtitle, color = Color(0xFFB0B0B0), fontSize = 14.sp)
        }
    }
}
