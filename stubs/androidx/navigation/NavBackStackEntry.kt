// Stand-in for androidx.navigation.NavBackStackEntry: one destination on the back stack, with its arguments.
package androidx.navigation

import android.os.Bundle

class NavBackStackEntry(val destination: NavDestination, val arguments: Bundle?, val id: String) {
    override fun toString(): String = "NavBackStackEntry(${destination.route}, $id)"
}
