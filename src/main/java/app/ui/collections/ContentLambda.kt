/*
 * Holds shared composable lambdas and do-nothing callbacks as object properties, so each is built
 * once and the same instance is handed to every caller instead of a new lambda at each call site.
 * Button-content lambdas use a RowScope receiver and emit an icon, a localized label, or both;
 * item lambdas use a LazyItemScope receiver and fill a lazy-list entry with a loading or empty
 * state. None of them hold state, and every label is read through stringResource when composed, so
 * it follows the current locale.
 */
package app.ui.collections

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import app.ui2.EmptyStatePanel
import app.ui2.LoadingIndicator
import com.sysalin.tv.R

object ContentLambda {

    /**
     * Icon-only buttons carry a content description, since no visible text names them for
     * accessibility services.
     */
    val moveDownButton: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.KeyboardArrowDown, contentDescription = stringResource(R.string.cd_move_down))
    }

    val editButton: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Edit, contentDescription = stringResource(R.string.cd_edit))
    }

    val deleteButton: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.cd_delete))
    }

    /**
     * Ignores all three arguments; pass it where a progress callback of this shape is required but
     * nothing should happen.
     */
    val ignoreProgress: (Int, Int, String) -> Unit = { _, _, _ -> }

    /**
     * Shows the same label as retryLoadButton; the two are separate instances with identical
     * output.
     */
    val retryButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.action_retry))
    }

    val closeButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.action_close))
    }

    /**
     * The icon's content description is null because the Text beside it already names the action;
     * the 18.dp icon and 8.dp start padding on the text set the spacing of the pair.
     */
    val backButton: @Composable RowScope.() -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, modifier = Modifier.size(18.dp))
        Text(stringResource(R.string.action_back), modifier = Modifier.padding(start = 8.dp))
    }

    /**
     * Same icon-plus-label layout as backButton.
     */
    val shuffleAgainButton: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Refresh, contentDescription = null, modifier = Modifier.size(18.dp))
        Text(stringResource(R.string.shuffle_again), modifier = Modifier.padding(start = 8.dp))
    }

    val markPreviousSeasonsWatchedButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.episodes_mark_previous_seasons_watched))
    }

    val retryLoadButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.action_retry))
    }

    val goToDetailsButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cw_action_go_to_details))
    }

    /**
     * Ignores all three arguments, for places that need a selection callback but take no action.
     */
    val ignoreSelection: (String, Int, Boolean) -> Unit = { _, _, _ -> }

    val createListButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.library_list_create))
    }

    val editListButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.library_list_edit))
    }

    val moveListUpButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.library_list_move_up))
    }

    val moveListDownButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.library_list_move_down))
    }

    val deleteListButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.library_list_delete))
    }

    val closeListButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.library_list_close))
    }

    val clearSearchButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cloud_library_search_clear))
    }

    val manageListsButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.library_manage_lists))
    }

    /**
     * Shows the same label as deleteListButton, so both the delete action and its confirmation
     * read identically.
     */
    val confirmDeleteListButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.library_list_delete))
    }

    /**
     * Fills the width at a fixed 260.dp height with the indicator centred, the same height the
     * empty-state items below use, so swapping between loading and an empty state keeps the list
     * entry the same size.
     */
    val loadingItem: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth().height(260.dp),
            contentAlignment = Alignment.Center
        ) {
            LoadingIndicator()
        }
    }

    /**
     * EmptyStatePanel takes title, message and icon positionally and height by name; the three
     * cloud-library states differ only in their string pair.
     */
    val welveLixDisabledItem: @Composable LazyItemScope.() -> Unit = {
        EmptyStatePanel(
            stringResource(R.string.cloud_library_disabled_title),
            stringResource(R.string.cloud_library_disabled_message),
            Icons.Default.Cloud,
            height = 260.dp
        )
    }

    val welveLixConnectItem: @Composable LazyItemScope.() -> Unit = {
        EmptyStatePanel(
            stringResource(R.string.cloud_library_connect_title),
            stringResource(R.string.cloud_library_connect_message),
            Icons.Default.Cloud,
            height = 260.dp
        )
    }

    val welveLixEmptyItem: @Composable LazyItemScope.() -> Unit = {
        EmptyStatePanel(
            stringResource(R.string.cloud_library_empty_title),
            stringResource(R.string.cloud_library_empty_message),
            Icons.Default.Cloud,
            height = 260.dp
        )
    }

    /**
     * Uses the Info icon instead of Cloud, at the same 260.dp height as the other empty states.
     */
    val serversEmptyItem: @Composable LazyItemScope.() -> Unit = {
        EmptyStatePanel(
            stringResource(R.string.library_servers_empty_title),
            stringResource(R.string.library_servers_empty_message),
            Icons.Default.Info,
            height = 260.dp
        )
    }
}
