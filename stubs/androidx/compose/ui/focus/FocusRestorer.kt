// Stand-in for androidx.compose.ui.focus.focusRestorer: marks a group that gives the focus back to its last child.
package androidx.compose.ui.focus

import androidx.compose.ui.Modifier
import androidx.compose.ui.NamedModifier

fun Modifier.focusRestorer(fallback: FocusRequester = FocusRequester.Default): Modifier =
    then(NamedModifier("focusRestorer", listOf(fallback)))

fun Modifier.focusRestorer(onRestoreFailed: (() -> FocusRequester)?): Modifier = then(NamedModifier("focusRestorer"))
