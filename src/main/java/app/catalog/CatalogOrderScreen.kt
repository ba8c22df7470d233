package app.catalog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.Button
import androidx.tv.material3.Card
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.theme.AppSpacing
import app.theme.LocalAppColors
import com.sysalin.tv.R

/**
 * The home catalog order (route catalog_order, opened from the addon manager): the home rows of
 * the enabled addons in their stored order, each moved up or down, or hidden from home.
 */
@Composable
fun CatalogOrderScreen() {
    val viewModel: HomeCatalogViewModel = hiltViewModel()
    val state = viewModel.uiState.collectAsState().value
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(AppSpacing.xl),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.md),
    ) {
        item { CatalogOrderHeader() }
        // Loading comes first, so the empty message shows only once loading ends with no rows.
        when {
            state.isLoading -> item { CatalogOrderLoading() }
            state.items.isEmpty() -> item {
                Text(text = stringResource(R.string.catalog_order_empty), color = LocalAppColors.current.textSecondary)
            }
            else -> items(state.items, key = { it.key }) { item -> CatalogOrderItem(item, viewModel) }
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
    app.ui2.LoadingIndicator()
}

/** One row: its catalog and addon, a note when hidden, and its move and hide buttons. */
@Composable
fun CatalogOrderItem(item: CatalogOrderItem, viewModel: HomeCatalogViewModel) {
    Card(onClick = {}, modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(AppSpacing.lg)) {
            Text(text = item.catalogName, color = LocalAppColors.current.textPrimary, style = MaterialTheme.typography.titleMedium)
            Text(text = "${item.addonName} · ${item.typeLabel}", color = LocalAppColors.current.textSecondary)
            if (item.isDisabled) {
                Text(text = stringResource(R.string.catalog_order_disabled_on_home), color = LocalAppColors.current.textSecondary)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.md)) {
                if (item.canMoveUp) Button(onClick = { viewModel.moveCollection(-1, item.key) }) { Text(stringResource(R.string.addon_move_up)) }
                if (item.canMoveDown) Button(onClick = { viewModel.moveCollection(1, item.key) }) { Text(stringResource(R.string.addon_move_down)) }
                Button(onClick = { viewModel.toggleCatalog(item) }) {
                    Text(stringResource(if (item.isDisabled) R.string.catalog_order_enable else R.string.catalog_order_disable))
                }
            }
        }
    }
}
