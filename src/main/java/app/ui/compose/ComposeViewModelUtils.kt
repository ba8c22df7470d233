package app.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable

/** The settings' lists as their screens call them. */
object ComposeViewModelUtils {
    /** A settings list: [content]'s items in [state]'s lazy column, spaced by [verticalArrangement]. */
    @Composable
    fun SettingsLazyColumn(state: LazyListState, verticalArrangement: Arrangement.Vertical, content: LazyListScope.() -> Unit) =
        LazyColumn(state = state, verticalArrangement = verticalArrangement, content = content)
}
