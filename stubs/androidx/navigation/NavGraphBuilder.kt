// Stand-in for androidx.navigation.NavGraphBuilder: collects the destinations of a graph.
package androidx.navigation

/**
 * Takes no NavigatorProvider, unlike the library's constructor.
 */
class NavGraphBuilder(val startDestination: String, val route: String? = null) {
    private val destinations = ArrayList<NavDestination>()

    fun addDestination(destination: NavDestination) {
        destinations.add(destination)
    }

    fun build(): NavGraph = NavGraph(startDestination, route).also { graph -> destinations.forEach { graph.addDestination(it) } }
}

fun NavGraphBuilder.navigation(startDestination: String, route: String, builder: NavGraphBuilder.() -> Unit) {
    addDestination(NavGraphBuilder(startDestination, route).apply(builder).build())
}
