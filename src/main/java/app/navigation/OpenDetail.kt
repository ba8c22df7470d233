package app.navigation

import navigation.NavigationHost
import navigation.RouteNavigation

/** Opens the detail screen of an item (DetailClickAction 1, 2, 3 and 16); a null addonBaseUrl is sent empty. */
internal fun openDetail(navigator: NavigationHost, itemId: String, itemType: String, addonBaseUrl: String?) {
    RouteNavigation.navigate(navigator, Detail.buildRoute(itemId, itemType, addonBaseUrl))
}
