// Stand-in for androidx.navigation.NavGraph: the destinations of a NavHost and its start route.
package androidx.navigation

class NavGraph(val startDestinationRoute: String, route: String? = null) : NavDestination(route) {
    val nodes = ArrayList<NavDestination>()

    fun addDestination(node: NavDestination) {
        node.parent = this
        nodes.add(node)
    }

    /** The destination whose route matches [target], searching nested graphs too. */
    fun findMatch(target: String): Pair<NavDestination, android.os.Bundle>? {
        for (node in nodes) {
            if (node is NavGraph) node.findMatch(target)?.let { return it }
            val args = node.match(target)
            if (args != null) return node to args
        }
        return null
    }

    val startDestinationId: Int get() = startDestinationRoute.hashCode()

    /** Lowered code's name of [startDestinationId]. */
    val m: Int get() = startDestinationId

    companion object {
        fun NavGraph.findStartDestination(): NavDestination {
            var graph: NavGraph = this
            while (true) {
                val start = graph.nodes.firstOrNull { it.route == graph.startDestinationRoute } ?: return graph
                if (start is NavGraph) graph = start else return start
            }
        }
    }
}
