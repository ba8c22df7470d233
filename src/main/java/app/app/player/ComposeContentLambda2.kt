package app.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import app.theme.ColorsLocal
import components.IndexedStateCallback
import components.SettingsActionRow

/**
 * Content blocks chosen by [index]; each block reads what it shows from [valueState].
 */
class ComposeContentLambda2(
    val index: Int,
    val valueState: MutableState<*>,
) {
    /**
     * Draws the block chosen by index. Each branch casts valueState.value, and for some branches
     * receiver, to one fixed type: PlayerUiState, String, Boolean, NoticeState,
     * AddonManagerUiState or CollectionEditorUiState, and a BoxScope, ColumnScope, LazyItemScope
     * or inner text field slot. Pairing an index with the wrong state or receiver throws
     * ClassCastException during composition. An index outside 0..27 draws nothing.
     */
    @Composable
    operator fun invoke(receiver: Any?) {
        when (index) {
            // This is a text field decoration, and receiver is the inner field slot. The
            // placeholder shows only while the text is blank, so whitespace-only text also shows
            // it. innerTextField runs after the placeholder so the field draws on top, and it must
            // run exactly once or the editable text does not appear.
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val innerTextField = receiver as @Composable () -> Unit
                if ((valueState.value as String).isBlank()) {
                    Text(text = stringResource(R.string.animeskip_dialog_placeholder), color = Color(ColorsLocal.current.mutedText.toULong()), style = MaterialTheme.typography.bodyMedium)
                }
                innerTextField()
            }
            // Uses the same decoration pattern as index 5, with a different placeholder string.
            8 -> {
                @Suppress("UNCHECKED_CAST")
                val innerTextField = receiver as @Composable () -> Unit
                if ((valueState.value as String).isBlank()) {
                    Text(text = stringResource(R.string.privavia_dialog_placeholder), color = Color(ColorsLocal.current.mutedText.toULong()), style = MaterialTheme.typography.bodyMedium)
                }
                innerTextField()
            }
            9 -> SettingsActionRow(
                title = stringResource(R.string.servers_remove),
                subtitle = null,
                icon = k8.j_2.r(),
                onClick = remember { IndexedStateCallback(20, valueState) },
            )
            // Uses the same decoration pattern as index 5. The hint is a literal rather than a
            // string resource, so it is not translated.
            11 -> {
                @Suppress("UNCHECKED_CAST")
                val innerTextField = receiver as @Composable () -> Unit
                if ((valueState.value as String).isBlank()) {
                    Text(text = "4K|2160p|Remux", color = Color(ColorsLocal.current.mutedText.toULong()), style = MaterialTheme.typography.bodyMedium)
                }
                innerTextField()
            }
            // The other kinds stand in left-out ComposeContentLambda2Pending.kt: they draw components
            // that are not in the build (see leftout.txt).
            in 0..27 -> TODO("ComposeContentLambda2 kind $index: see ComposeContentLambda2Pending.kt")
        }
    }

    /** Forwards a row event to the callback held in [valueState]. */
    operator fun invoke(rowKey: String, rowIndex: Int, selected: Boolean) {
        // valueState must hold a three-argument function. The cast checks only that the value is a
        // function of three arguments. Parameter types are erased, so a function with other
        // parameter types passes the cast and fails only when it is called.
        @Suppress("UNCHECKED_CAST")
        (valueState.value as (String, Int, Boolean) -> Unit).invoke(rowKey, rowIndex, selected)
    }
}
