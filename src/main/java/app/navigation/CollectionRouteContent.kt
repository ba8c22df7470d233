package app.navigation

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import u.AnimatedContentScope

/**
 * Body of the collection destinations of the nav graph (app.player.SwitchLambda3 case 4), chosen
 * by kind: 1 collections, 0 collection_editor (collectionId argument).
 *
 * Screens missing from the tree (compose nothing): 1 collections (the collections list screen),
 * 0 collection_editor (the editor screen; only its rows and view model are in the tree).
 */
class CollectionRouteContent(
    val navController: NavHostController,
    val kind: Int,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        // No destination of this body has its screen in the build yet (see above).
    }
}
