/*
 * Finds the navigation dispatcher for the current composition by preferring a composition-local
 * value, and otherwise walking up the Android view tree to the nearest view tagged with one.
 */
package navigation2

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalView
import com.sysalin.tv.R
import navigation.NavigationDispatcher
import runtime.compositionLocalOf
import viewtree.findDisjointParent

internal object NavigationDispatcherLookup {

    private val LocalNavigationDispatcher = compositionLocalOf { null as NavigationDispatcher? }

    @Composable
    fun findNavigationDispatcher(): NavigationDispatcher? {

        LocalNavigationDispatcher.current?.let {
            return it
        }

        var current: View? = LocalView.current
        while (current != null) {
            val dispatcher =
                (current.getTag(R.id.view_tree_navigation_event_dispatcher_owner)
                        as? NavigationDispatcher)
            if (dispatcher != null) return dispatcher
            // The walk climbs through findDisjointParent and ends with null once a parent is not a
            // View.
            current = current.findDisjointParent() as? View
        }
        return null
    }
}
