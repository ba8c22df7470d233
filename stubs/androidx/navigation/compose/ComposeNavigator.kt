// Stand-in for androidx.navigation.compose.ComposeNavigator.Destination: a destination that shows composable content.
package androidx.navigation.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination

class ComposeNavigator {
    /**
     * Takes no navigator, unlike the library's Destination.
     */
    class Destination(route: String, val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit) : NavDestination(route)
}
