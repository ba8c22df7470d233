package app.navigation

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle.Companion.DEFAULT_ARGS_KEY
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.di.NavigationActions
import app.ui.collections.CollectionEditorScreen
import app.ui.collections.CollectionEditorViewModel
import app.ui.collections.CollectionsScreen
import u.AnimatedContentScope

/**
 * Body of the collection destinations of the nav graph (app.player.SwitchLambda3 case 4), chosen
 * by kind: 1 collections, 0 collection_editor (collectionId argument).
 *
 * 1 composes app.ui.collections.CollectionsScreen, which opens the editor route through
 * app.di.NavigationActions mode 4; 0 composes
 * app.ui.collections.CollectionEditorScreen with the entry's own editor view model (its saved state
 * holds the route's collectionId, as hiltViewModel of a back-stack entry gives it).
 */
class CollectionRouteContent(
    val navController: NavHostController,
    val kind: Int,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        when (kind) {
            1 -> CollectionsScreen(
                // The editor action (app.di.NavigationActions mode 4): a new collection
                // opens the editor with an empty collectionId.
                onOpenEditor = { id -> NavigationActions(navController, 4)(id) },
                onBack = { navController.popBackStack() },
            )
            else -> {
                val owner = LocalViewModelStoreOwner.current as HasDefaultViewModelProviderFactory
                val extras = MutableCreationExtras(owner.defaultViewModelCreationExtras)
                extras[DEFAULT_ARGS_KEY] = entry.arguments ?: Bundle()
                val viewModel = ViewModelProvider.create(entry.viewModelStore, owner.defaultViewModelProviderFactory, extras)[CollectionEditorViewModel::class]
                CollectionEditorScreen(onBack = { navController.popBackStack() }, viewModel = viewModel)
            }
        }
    }
}
