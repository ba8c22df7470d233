package app.navigation

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.collections.CollectionsScreen
import u.AnimatedContentScope

/**
 * Body of the collection destinations of the nav graph (app.player.SwitchLambda3 case 4), chosen
 * by kind: 1 collections, 0 collection_editor (collectionId argument).
 *
 * 1 composes app.ui.collections.CollectionsScreen, which opens the editor route.
 * Screen missing from the tree (composes nothing): 0 collection_editor (the editor screen; only
 * its rows and view model are in the tree).
 */
class CollectionRouteContent(
    val navController: NavHostController,
    val kind: Int,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        when (kind) {
            1 -> CollectionsScreen(
                onOpenEditor = { id -> navController.navigate(if (id == null) "collection_editor" else "collection_editor?collectionId=$id") },
                onBack = { navController.popBackStack() },
            )
            else -> Unit
        }
    }
}
