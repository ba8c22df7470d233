package app.util

import androidx.compose.runtime.Composable

/** A string resource read in a composition, under the name the collection editor's folder pieces call it by. */
object ComposeStrings {
    @Composable
    fun stringResource(id: Int): String = androidx.compose.ui.res.stringResource(id)
}
