package navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController

/** Back navigation of the shell's routes: pops the back stack; false when already at its root. */
class NavigationHandler(private val navController: NavHostController) {
    fun navigateBack(): Boolean = navController.popBackStack()
}

@Composable
fun rememberNavigationHandler(navController: NavHostController): NavigationHandler =
    remember(navController) { NavigationHandler(navController) }
