/*
 * Shows a confirmation dialog for taking a title off library lists. It names each target list in
 * the secondary text colour, then offers Cancel and Confirm buttons. The buttons only call the
 * caller's callbacks, and the caller decides when the dialog goes away.
 */
package lists

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.Text
import app.theme.LocalAppColors
import app.ui.components.AppDialog
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.LibraryListTab

/**
 * Asks before a title leaves the lists in [targets]. Both buttons are disabled while [isPending]
 * (the save is running); back cancels. Cancel gets the first focus, so a stray press keeps the lists.
 */
@Composable
fun ListRemovalConfirmDialog(
    title: String,
    targets: List<LibraryListTab>,
    isPending: Boolean,
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    // remember keeps one FocusRequester across recompositions, so the requester focused below
    // stays attached to the Cancel button.
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, so focus is requested once when the dialog enters composition, not again when
    // isPending changes.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    AppDialog(onCancel, title, stringResource(R.string.list_removal_confirm_subtitle)) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // An empty targets list shows no names, only the buttons.
            targets.forEach { tab ->
                Text(text = tab.title, color = LocalAppColors.current.textSecondary)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Button(
                    onClick = onCancel,
                    enabled = !isPending,
                    modifier = Modifier.focusRequester(focusRequester)
                ) {
                    Text(text = stringResource(R.string.list_removal_cancel))
                }
                Button(onClick = onConfirm, enabled = !isPending) {
                    Text(text = stringResource(R.string.list_removal_confirm))
                }
            }
        }
    }
}
