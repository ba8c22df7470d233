package routes

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder
import m5.n0_2

/**
 * The navigate options of a move to a top-level route, chosen by [kind]; kind 0, the only one a file
 * names, leaves discover for home once discover is switched off (navigateDiscover in
 * data/local/SuspendTaskLambda.kt). As the sidebar's moves do, it pops to the graph's start
 * destination keeping its state, and brings back the saved state of the route it goes to.
 */
class NavigateOptionsBuilder(
    private val navigator: n0_2,
    private val kind: Int,
) : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(options: NavOptionsBuilder) {
        options.launchSingleTop = true
        options.restoreState = true
        options.popUpTo(navigator.i().findStartDestination().id) { saveState = true }
    }
}
