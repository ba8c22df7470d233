/*
 * Draws a scrollable list of language options inside a dialog column, using list padding and item
 * spacing from the layout tokens. The rows come from optionItems, which receives the items, the
 * selected key, the initial index, the focus requester and the selection callback. The caller
 * supplies listState, so it can read or move the scroll position.
 */
package app.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import app.theme.LayoutTokenDefaults

class SysalinDialogBody(
    private val bottomPadding: Dp,
    private val listState: LazyListState,
    private val items: List<LanguageOption>,
    private val selectedKey: Any?,
    private val initialIndex: Int,
    private val onItemSelected: (Any) -> Unit,
    private val focusRequester: FocusRequester,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        val spacing = LayoutTokenDefaults.spacing

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = bottomPadding),
        ) {
            LazyColumn(
                state = listState,
                contentPadding = PaddingValues(vertical = spacing.listPadding),
                verticalArrangement = Arrangement.spacedBy(spacing.listItemSpacing),
            ) {
                optionItems(items, selectedKey, initialIndex, focusRequester, onItemSelected)
            }
        }
    }
}
