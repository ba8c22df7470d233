// Stand-in for androidx.navigation.compose's NavHost, rememberNavController and currentBackStackEntryAsState: the host
// sets the graph once and shows the top entry's content, keyed by the entry so each keeps its own remembered values.
package androidx.navigation.compose

import androidx.compose.animation.AnimatedContentScopeInstance
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.emitNode
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.map

@Composable
fun rememberNavController(): NavHostController {
    val context = LocalContext.current
    return remember { NavHostController(context) }
}

@Composable
fun NavController.currentBackStackEntryAsState(): State<NavBackStackEntry?> {
    val flow = remember(this) { currentBackStack.map { it.lastOrNull() } }
    return flow.collectAsState(currentBackStackEntry)
}

@Composable
fun NavHost(
    navController: NavHostController,
    startDestination: String,
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopStart,
    route: String? = null,
    enterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition)? = null,
    exitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition)? = null,
    popEnterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition)? = enterTransition,
    popExitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition)? = exitTransition,
    builder: NavGraphBuilder.() -> Unit,
) {
    remember(navController, startDestination) {
        navController.graph = NavGraphBuilder(startDestination, route).apply(builder).build()
        true
    }
    val stack = navController.currentBackStack.collectAsState()
    val entry = stack.value.lastOrNull() ?: return
    val destination = entry.destination as? ComposeNavigator.Destination ?: return
    // The top entry is shown at once with no animation, and contentAlignment and the four
    // transitions are ignored, unlike the library's NavHost, which animates between entries inside
    // its alignment.
    emitNode("NavHost", modifier) {
        key(entry.id) { destination.content(AnimatedContentScopeInstance, entry) }
    }
}
