/*
 * Renders two library dialogs in Compose: an editor for creating or editing a personal list, and a
 * sheet of personal list tabs with create, edit, reorder and delete actions. Neither holds list
 * data. Every edit, selection and action goes out through a callback, and the caller passes back
 * the updated state and the isValid flag. Only UI-local state lives here: focus requesters and the
 * flags for the name error and the privacy picker. The sharedLists extension at the end decides
 * whether the shared privacy option is offered.
 */
@file:JvmName("LibraryDialogsKt")

package app.library2

import com.sysalin.tv.R
import com.sysalin.tv.domain.model.LibraryListPrivacy
import com.sysalin.tv.domain.model.LibraryListTab

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.util2.ShowSheet
import app.ui.components.AppDialog
import app.tracking.TrackingCapabilities

/**
 * The text fields show state.name and state.description, so the caller must recompose with updated
 * state after each change callback, or the typed text will not appear.
 */
@Composable
fun LibraryEditorDialog(
    state: LibraryListEditorState,
    capabilities: TrackingCapabilities,
    isValid: Boolean,
    onNameChanged: (String) -> Unit,
    onDescriptionChanged: (String) -> Unit,
    onPrivacyChanged: (LibraryListPrivacy) -> Unit,
    onSave: () -> Unit,
    onCancel: () -> Unit
) {
    val nameFocusRequester = remember { FocusRequester() }
    val descriptionFocusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Set only when save is pressed while isValid is false, and cleared on the next name edit, so
    // the error never shows while the user is still typing a first name.
    val showNameError = remember { mutableStateOf(false) }
    // Opens the inline privacy picker below the privacy button; picking an option closes it again.
    val showPrivacy = remember { mutableStateOf(false) }
    // Keyed on Unit, so the name field is focused once when the dialog enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { nameFocusRequester.requestFocus() }
    val title = if (state.mode == LibraryEditorMode.CREATE) R.string.library_list_create_dialog_title else R.string.library_list_edit_dialog_title
    AppDialog(onDismissRequest = onCancel, title = stringResource(title), width = 560) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            SysalinModalFillWidth(
                value = state.name,
                onValueChange = {
                    showNameError.value = false
                    onNameChanged(it)
                },
                label = stringResource(R.string.library_list_name),
                error = showNameError.value,
                supportingText = if (showNameError.value) {
                    stringResource(R.string.library_list_name_required)
                } else {
                    ""
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(nameFocusRequester)
            )
            SysalinModalFillWidth(
                value = state.description,
                onValueChange = { onDescriptionChanged(it) },
                label = stringResource(R.string.library_list_description),
                singleLine = false,
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(descriptionFocusRequester)
            )
            ModalActionButton(
                label = state.privacy.label(),
                leadingIcon = state.privacy.icon(),
                selected = showPrivacy.value,
                modifier = Modifier.fillMaxWidth(),
                onClick = { showPrivacy.value = !showPrivacy.value }
            )
            if (showPrivacy.value) {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Lists every privacy value in enum declaration order, but drops SHARED unless
                    // the provider's privacyOptions contain it.
                    LibraryListPrivacy.entries.filter { it != LibraryListPrivacy.SHARED || capabilities.sharedLists }.forEach { privacy ->
                        ModalActionButton(
                            label = privacy.label(),
                            selected = privacy == state.privacy,
                            modifier = Modifier.fillMaxWidth(),
                            onClick = {
                                onPrivacyChanged(privacy)
                                showPrivacy.value = false
                            },
                            leadingIcon = privacy.icon()
                        )
                    }
                }
            }
            ModalActionButton(
                label = stringResource(if (state.mode == LibraryEditorMode.CREATE) R.string.library_list_create else R.string.action_save),
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    if (isValid) {
                        // Hides the soft keyboard, when a controller exists, before handing off to
                        // the caller.
                        keyboardController?.hide()
                        onSave()
                    } else {
                        // An invalid save never calls onSave; it shows the name error and moves
                        // focus back to the name field.
                        showNameError.value = true
                        nameFocusRequester.requestFocus()
                    }
                }
            )
        }
    }
}

/**
 * The create, edit, move and delete callbacks take no argument, so the caller must already know
 * which list they act on; this sheet tracks no current entry.
 */
@Composable
fun LibraryTabsSheet(
    tabs: List<LibraryListTab>,
    capabilities: TrackingCapabilities,
    title: String?,
    subtitle: String?,
    isValid: Boolean,
    onSelect: (Int) -> Unit,
    onCreate: () -> Unit,
    onEdit: () -> Unit,
    onMoveUp: () -> Unit,
    onMoveDown: () -> Unit,
    onDelete: () -> Unit,
    onDismiss: () -> Unit
) {
    // Only PERSONAL tabs are shown, and the index given to onSelect counts positions in this
    // filtered list. With tabs [PERSONAL a, other b, PERSONAL c], choosing c calls onSelect(1).
    val entries = remember(tabs) { tabs.filter { it.type == LibraryListTab.Type.PERSONAL } }
    val focusRequester = remember { FocusRequester() }
    // Runs again when the entry count or isValid changes. The non-empty check matters because the
    // requester is attached only to the first entry, and requesting focus on an unattached
    // FocusRequester throws.
    LaunchedEffect(entries.size, isValid) {
        if (isValid && entries.isNotEmpty()) {
            focusRequester.requestFocus()
        }
    }
    ShowSheet(onDismiss = onDismiss) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Title and subtitle rows are left out when they are null.
            title?.let { Text(it) }
            subtitle?.let { Text(it) }
            if (entries.isEmpty()) {
                Text(stringResource(R.string.library_list_empty))
            } else {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    entries.forEachIndexed { index, tab ->
                        ModalActionButton(
                            label = tab.title,
                            modifier = if (index == 0) {
                                // Only the first entry carries the focus requester, so the sheet
                                // opens focused on the top list.
                                Modifier.fillMaxWidth().focusRequester(focusRequester)
                            } else {
                                Modifier.fillMaxWidth()
                            },
                            onClick = { onSelect(index) }
                        )
                    }
                }
            }
            // The action buttons below are shown even when there are no entries.
            ModalActionButton(
                label = stringResource(R.string.library_list_create),
                modifier = Modifier.fillMaxWidth(),
                onClick = onCreate
            )
            ModalActionButton(
                label = stringResource(R.string.library_list_edit),
                modifier = Modifier.fillMaxWidth(),
                onClick = onEdit
            )
            ModalActionButton(
                label = stringResource(R.string.library_list_move_up),
                modifier = Modifier.fillMaxWidth(),
                onClick = onMoveUp
            )
            ModalActionButton(
                label = stringResource(R.string.library_list_move_down),
                modifier = Modifier.fillMaxWidth(),
                onClick = onMoveDown
            )
            ModalActionButton(
                label = stringResource(R.string.library_list_delete),
                modifier = Modifier.fillMaxWidth(),
                onClick = onDelete
            )
        }
    }
}

/** Whether the provider offers shared lists (the flag, read from the provider's privacy options). */
private val TrackingCapabilities.sharedLists: Boolean get() = LibraryListPrivacy.SHARED in privacyOptions
