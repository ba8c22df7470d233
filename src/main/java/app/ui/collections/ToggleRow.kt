package app.ui.collections

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.components.AppDialogToggleRow

/** The toggle row as lowered callers name it: the dialog toggle row, with the composer arguments they pass. */
object ToggleRow {
    /** A row with [label] and a switch showing [checked]; selecting it calls [onClick]. */
    @JvmStatic
    @Composable
    fun ToggleRowItem(label: String, checked: Boolean, onClick: () -> Unit, modifier: Modifier, composer: Composer?, flags: Int) =
        AppDialogToggleRow(label, checked, onClick, modifier)
}
