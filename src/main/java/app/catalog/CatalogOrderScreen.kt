package app.catalog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.Button
import androidx.tv.material3.Card
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.dialogs.ComposeSwitchLambda
import app.theme.AppSpacing
import app.theme.LocalAppColors
import app.ui2.CollectionFocusAction
import app.sync4.ComposableBlockDispatcher
import com.sysalin.tv.R

/**
 * The home catalog order (route catalog_order, opened from the addon manager): the home rows of
 * the enabled addons in their stored order, each moved up or down, or hidden from home.
 */
@Composable
fun CatalogOrderScreen() {
    val viewModel: HomeCatalogViewModel = hiltViewModel()
    val stateHolder = viewModel.uiState.collectAsState()
    val state = stateHolder.value
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    LazyColumn(
        state = listState,
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(AppSpacing.xl),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.md),
    ) {
        item { CatalogOrderHeader() }
        // Loading comes first, so the empty message shows only once loading ends with no rows.
        when {
            state.isLoading -> item { CatalogOrderLoading() }
            state.items.isEmpty() -> item {
                // The block: app.sync4.ComposableBlockDispatcher kind 14.
                ComposableBlockDispatcher(14).invoke(this, currentComposer, 0)
            }
            // A move up or down is the CatalogResetAction or CollectionFocusAction
            // (variant 1), built from the row and its index as its item content (left-out
            // app/settings/SectionContent.kt) builds them: the folder move while the order follows
            // the addons, then a scroll of the list.
            else -> itemsIndexed(state.items, key = { _, item -> item.key }) { index, item ->
                CatalogOrderItem(
                    item, viewModel,
                    onMoveUp = { CatalogResetAction(viewModel, item, scope, listState, index).invoke() },
                    onMoveDown = { CollectionFocusAction(viewModel, item, scope, listState, index, stateHolder).invoke() },
                )
            }
        }
    }
}

@Composable
fun CatalogOrderHeader() {
    Column {
        Text(text = stringResource(R.string.catalog_order_title), color = LocalAppColors.current.textPrimary,
            style = MaterialTheme.typography.headlineSmall)
        Text(text = stringResource(R.string.catalog_order_subtitle), color = LocalAppColors.current.textSecondary)
    }
}

@Composable
fun CatalogOrderLoading() {
    // The block: app.sync4.ComposableBlockDispatcher kind 13 (the spinner centred in a full-width box).
    ComposableBlockDispatcher(13).invoke(null, currentComposer, 0)
}

/** One row: its catalog and addon, a note when hidden, and its move and hide buttons. */
@Composable
fun CatalogOrderItem(item: CatalogOrderItem, viewModel: HomeCatalogViewModel, onMoveUp: () -> Unit, onMoveDown: () -> Unit) {
    Card(onClick = {}, modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(AppSpacing.lg)) {
            Text(text = item.catalogName, color = LocalAppColors.current.textPrimary, style = MaterialTheme.typography.titleMedium)
            Text(text = "${item.addonName} · ${item.typeLabel}", color = LocalAppColors.current.textSecondary)
            if (item.isDisabled) {
                Text(text = stringResource(R.string.catalog_order_disabled_on_home), color = LocalAppColors.current.textSecondary)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.md)) {
                if (item.canMoveUp) Button(onClick = onMoveUp) { Text(stringResource(R.string.addon_move_up)) }
                if (item.canMoveDown) Button(onClick = onMoveDown) { Text(stringResource(R.string.addon_move_down)) }
                // Its label is app.dialogs.ComposeSwitchLambda kind 15.
                Button(onClick = { viewModel.toggleCatalog(item) }) { ComposeSwitchLambda(item, 15).invoke(this, currentComposer, 0) }
            }
        }
    }
}
