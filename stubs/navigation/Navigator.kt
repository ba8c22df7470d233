// Stand-in for navigation.Navigator, an invented-package name of androidx.navigation.NavHostController's NavController
// side: NavHostController extends it, so every nav controller the host makes is one (Java callers need a class).
package navigation

import android.content.Context

open class Navigator(context: Context?) : androidx.navigation.NavController(context)
