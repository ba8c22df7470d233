package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import app.di.DrawerItem

/** One focus requester per sidebar route, kept while the item list stays the same. */
@Composable
fun rememberFocusRequesters(items: List<DrawerItem>): Map<String, FocusRequester> =
    remember(items) { items.associate { it.route to FocusRequester() } }
