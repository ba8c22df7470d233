package app.di

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavHostController
import com.sysalin.tv.MainActivity
import com.sysalin.tv.domain.model.UserProfile
import navigation.NavigationHandler

/**
 * The app shell under the update host: the sidebar (modern or legacy) around the navigation graph.
 * Back on a route outside the sidebar goes back in the graph, and at its root runs [onBack] (the
 * exit confirmation); the sidebar's profile entry returns to the profile picker.
 * [profileHolder] and [navigationState] come with the caller's argument list; the shell reads
 * neither.
 */
class AppShellContent(
    private val profileChosen: MutableState<Any?>,
    private val profileHolder: g1.o1_2,
    private val profilePicked: MutableState<Any?>,
    private val navigationState: MutableState<Any?>,
    private val pickerBackdrop: MutableState<Any?>,
    private val pickerColor: MutableState<Any?>,
    private val pickerProfile: MutableState<Any?>,
    private val pickerTheme: MutableState<Any?>,
    private val navigationHandler: NavigationHandler,
    private val activity: MainActivity,
    private val displayedRoute: String?,
    private val modernSidebar: Boolean,
    private val navController: NavHostController,
    private val startRoute: String,
    private val sidebarRoutes: Set<String>,
    private val sidebarItems: List<DrawerItem>,
    private val selectedRoute: String?,
    private val selectedItem: DrawerItem,
    private val sidebarCollapsed: Boolean,
    private val blurActive: Boolean,
    private val sidebarExpandable: Boolean,
    private val userProfile: UserProfile?,
    private val profileName: String,
    private val onBack: () -> Any?,
    private val profilesState: MutableState<Any?>,
    private val routeOverride: MutableState<String?>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Content()
    }

    @Composable
    private fun Content() {
        BackHandler(enabled = displayedRoute != null && displayedRoute !in sidebarRoutes) {
            if (!navigationHandler.navigateBack()) onBack()
        }
        // The sidebar's profile entry: back to the picker with nothing carried over from the last one.
        val openProfilePicker = {
            pickerBackdrop.value = null
            pickerColor.value = null
            pickerProfile.value = null
            pickerTheme.value = null
            profilePicked.value = false
            profileChosen.value = false
        }
        ProfileSelectionLambda(
            modernSidebar, activity, navController, startRoute, displayedRoute ?: startRoute,
            sidebarRoutes, sidebarItems, selectedRoute ?: "", selectedItem, sidebarCollapsed,
            blurActive, sidebarExpandable, userProfile, profileName, openProfilePicker,
            { onBack() }, profilesState, routeOverride,
        ).invoke(currentComposer, 0)
    }
}
