// Stand-in for m5.n0_2, the minified name of androidx.navigation.NavHostController: every NavHostController is one.
// g is getBackStackEntry(route), i is the graph, n is navigate(route, builder), q is popBackStack().
package m5

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder

interface n0_2 : y_2 {
    fun g(route: String): NavBackStackEntry = (this as NavController).getBackStackEntry(route)

    fun n(route: String, builder: Function1<NavOptionsBuilder, Any?>) {
        (this as NavController).navigate(route) { builder.invoke(this) }
    }

    fun i(): androidx.navigation.NavGraph = (this as NavController).graph

    fun q(): Boolean = (this as NavController).popBackStack()
}
