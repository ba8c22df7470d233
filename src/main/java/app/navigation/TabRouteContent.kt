package app.navigation

import androidx.hilt.navigation.compose.hiltViewModel

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import u.AnimatedContentScope

/**
 * Body of the four tab destinations of the nav graph (app.player.SwitchLambda3 case 4), chosen by
 * index: 0 discover, 1 library, 2 settings, 3 addon_manager; flag is the graph's Boolean, the same
 * for all four.
 *
 * 0 discover composes app.discover.DiscoverScreen (a poster opens the detail route); 1 library
 * composes app.library2.LibraryScreen (view model LibraryViewModel; a title opens the detail route;
 * its servers source shows the media-server shelves of app.library2.CatalogViewModel, 31; its cloud
 * source the debrid accounts' cloud library, a title played in the external player);
 * 2 settings composes app.settings.SettingsScreen (its section rows, and the PrivaVia ratings,
 * AnimeSkip, ambient mode, network test, debrid, advanced and debug sections, which have no route;
 * the advanced one ends with the last playback's outcome); 3 addon_manager composes app.catalog.AddonManagerScreen.
 */
class TabRouteContent(
    val flag: Boolean,
    val navController: NavHostController,
    val index: Int,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        when (index) {
            0 -> app.discover.DiscoverScreen(highlightTitle = flag, onNavigateToDetail = { id, type, addonBaseUrl -> DetailClickAction(navController, 1).invoke(id, type, addonBaseUrl) })
            1 -> app.library2.LibraryScreen(hiltViewModel(), onNavigateToDetail = { id, type, addonBaseUrl -> DetailClickAction(navController, 1).invoke(id, type, addonBaseUrl) })
            2 -> app.settings.SettingsScreen(navController)
            3 -> app.catalog.AddonManagerScreen(navController)
            else -> Unit
        }
    }
}
