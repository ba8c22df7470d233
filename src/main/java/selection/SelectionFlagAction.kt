package selection

import androidx.compose.runtime.MutableState
import app.ui.dialog.StateUpdateAction

/** The picker's manage (3) and add (4) callbacks: app.ui.dialog.StateUpdateAction of that value on the flag. */
@Suppress("UNCHECKED_CAST", "FunctionName")
fun SelectionFlagAction(value: Int, flag: MutableState<Any?>): () -> Unit = StateUpdateAction(value, flag) as () -> Unit
