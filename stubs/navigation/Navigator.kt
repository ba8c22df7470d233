// Stand-in for navigation.Navigator, an invented-package name of androidx.navigation.NavHostController's NavController
// side: NavHostController extends it, so every nav controller the host makes is one (Java callers need a class).
// currentEntry, backQueue and navigateBack are the controller's current entry, back stack and popBackStack under the
// names lowered code calls.
package navigation

import android.content.Context
import androidx.navigation.NavBackStackEntry

open class Navigator(context: Context?) : androidx.navigation.NavController(context) {
    fun currentEntry(): NavBackStackEntry? = currentBackStackEntry

    val backQueue: List<NavBackStackEntry> get() = currentBackStack.value

    fun navigateBack(): Boolean = popBackStack()
}
