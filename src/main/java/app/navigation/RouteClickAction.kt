/*
 * Maps a fixed action id to a no-argument click handler. Ids 10 and 19 to 27 open fixed routes
 * through RouteNavigation, and every other id calls navigator.dismiss(), including ids that are
 * not listed. The id is set at construction, so each instance always performs the same action.
 */
package app.navigation

import navigation.NavigationHost
import navigation.RouteNavigation

class RouteClickAction(
    private val navigator: NavigationHost,
    private val actionId: Int,
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> navigator.dismiss()
            1 -> navigator.dismiss()
            2 -> navigator.dismiss()
            3 -> navigator.dismiss()
            4 -> navigator.dismiss()
            5 -> navigator.dismiss()
            6 -> navigator.dismiss()
            7 -> navigator.dismiss()
            8 -> navigator.dismiss()
            9 -> navigator.dismiss()
            // This is the only id below 19 that navigates instead of dismissing.
            10 -> RouteNavigation.navigate(navigator, "discover")
            11 -> navigator.dismiss()
            12 -> navigator.dismiss()
            13 -> navigator.dismiss()
            14 -> navigator.dismiss()
            15 -> navigator.dismiss()
            16 -> navigator.dismiss()
            17 -> navigator.dismiss()
            18 -> navigator.dismiss()
            19 -> RouteNavigation.navigate(navigator, "catalog_order")
            20 -> RouteNavigation.navigate(navigator, "collections")
            21 -> RouteNavigation.navigate(navigator, "addon_manager")
            22 -> RouteNavigation.navigate(navigator, "plugins")
            23 -> RouteNavigation.navigate(navigator, "auth_qr_sign_in")
            24 -> RouteNavigation.navigate(navigator, "manage_profiles")
            25 -> RouteNavigation.navigate(navigator, "supporters_contributors")
            26 -> RouteNavigation.navigate(navigator, "licenses_attributions")
            27 -> {
                val code = ""
                RouteNavigation.navigate(navigator, "watch_party?code=$code")
            }
            // Id 28 behaves the same as the fallback for unknown ids.
            28 -> navigator.dismiss()
            else -> navigator.dismiss()
        }
    }
}
