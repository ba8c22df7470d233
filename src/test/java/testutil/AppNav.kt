package testutil

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScopeInstance
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.navigation.ComposableRoute
import app.player.SwitchLambda3
import org.robolectric.RuntimeEnvironment
import stream.badge.PlaybackAvailability

/** A controller over the app's navigation graph (app.player.SwitchLambda3), at home. */
fun appNavController(availability: PlaybackAvailability = PlaybackAvailability()): NavHostController {
    val nav = NavHostController(null)
    val builder = NavGraphBuilder("home")
    SwitchLambda3(nav, availability, RuntimeEnvironment.getApplication(), false).invoke(builder)
    nav.graph = builder.build()
    return nav
}

/** Composes the app's route body [kind] (ComposableRoute) for [route] in [activity]; returns the route's entry. */
fun openRoute(activity: ComponentActivity, route: String, kind: Int): NavBackStackEntry {
    val nav = appNavController()
    nav.navigate(route)
    val entry = nav.currentBackStackEntry!!
    activity.setContent { ComposableRoute(nav, kind).invoke(AnimatedContentScopeInstance, entry, currentComposer, 0) }
    return entry
}

/** Composes the app's player route (ComposableRoute 16) for [route] in [activity]; returns the route's entry. */
fun openPlayerRoute(activity: ComponentActivity, route: String): NavBackStackEntry = openRoute(activity, route, 16)
