package testutil

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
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
