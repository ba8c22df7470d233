/*
 * Turns a three-argument click callback into one navigation step, and the fixed actionId picks
 * which route is built from the untyped arguments. Each branch casts arg1 to arg3 to the types it
 * expects, so the caller must pass matching values for its id or the cast throws before any
 * navigation happens. Person branches build a cast_detail route inline, catalog branches use
 * CatalogSeeAll.buildRoute, and item branches either call openDetail or build a Detail route
 * themselves. Several item branches take the backdrop held in HomeIconsAndDrag.cachedPrimary and
 * clear it, so that shared value is used by one click only.
 */
package app.navigation

import navigation.NavigationHost
import navigation.RouteNavigation

/**
 * The navigator and id are fixed at construction, so one instance always takes the same branch; as
 * a function type it can be passed directly wherever a (Any?, Any?, Any?) -> Unit callback is
 * expected.
 */
class DetailClickAction(
    private val navigator: NavigationHost,
    private val actionId: Int,
) : (Any?, Any?, Any?) -> Unit {
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?) {
        when (actionId) {
            0 -> {
                // arg1 must be an Int, arg2 a String and arg3 a Boolean. The name is form-encoded,
                // which escapes a literal '+' to %2B, and the later replace then turns only the
                // spaces into %20, so "Tom Hanks" becomes "Tom%20Hanks" in the path.
                val personId = arg1 as Int
                val personName = arg2 as String
                val preferCrew = arg3 as Boolean
                RouteNavigation.navigate(
                    navigator,
                    "cast_detail/$personId/${java.net.URLEncoder.encode(personName, "UTF-8").replace("+", "%20")}?preferCrew=$preferCrew",
                )
            }
            1 -> {
                val itemId = arg1 as String
                val itemType = arg2 as String
                // arg3 may be null here, while ids 4, 6, 8, 10 and the fallback use a non-null
                // cast that throws on a null base URL.
                val addonBaseUrl = arg3 as String?
                openDetail(navigator, itemId, itemType, addonBaseUrl)
            }
            2 -> {
                val itemId = arg1 as String
                val itemType = arg2 as String
                val addonBaseUrl = arg3 as String?
                openDetail(navigator, itemId, itemType, addonBaseUrl)
            }
            3 -> {
                val itemId = arg1 as String
                val itemType = arg2 as String
                val addonBaseUrl = arg3 as String?
                openDetail(navigator, itemId, itemType, addonBaseUrl)
            }
            4 -> {
                val itemId = arg1 as String
                val itemType = arg2 as String
                // A null arg3 throws here instead of leaving addonBaseUrl empty in the route.
                val addonBaseUrl = arg3 as String
                RouteNavigation.navigate(navigator, Detail.buildRoute(itemId, itemType, addonBaseUrl))
            }
            5 -> {
                val itemId = arg1 as String
                val itemType = arg2 as String
                val addonBaseUrl = arg3 as String?
                val route = Detail.buildRoute(itemId, itemType, addonBaseUrl)
                RouteNavigation.navigate(navigator, route)
            }
            6 -> {
                val itemId = arg1 as String
                val itemType = arg2 as String
                val addonBaseUrl = arg3 as String
                // The cached backdrop is read and cleared before navigating, so a second click
                // with no new cached value builds the route without a backdrop; a null value just
                // leaves heroBackdropUrl empty.
                val heroBackdropUrl = app.home.HomeIconsAndDrag.cachedPrimary
                app.home.HomeIconsAndDrag.cachedPrimary = null
                RouteNavigation.navigate(
                    navigator,
                    Detail.buildRoute(
                        itemId = itemId,
                        itemType = itemType,
                        addonBaseUrl = addonBaseUrl,
                        heroBackdropUrl = heroBackdropUrl,
                    ),
                )
            }
            7 -> {
                val catalogId = arg1 as String
                val addonId = arg2 as String
                val type = arg3 as String
                // fromSearch = true is the only difference from ids 12 and 14, which pass false
                // with the same three arguments.
                RouteNavigation.navigate(navigator, CatalogSeeAll.buildRoute(catalogId, addonId, type, fromSearch = true))
            }
            8 -> {
                val itemId = arg1 as String
                val itemType = arg2 as String
                val addonBaseUrl = arg3 as String
                val heroBackdropUrl = app.home.HomeIconsAndDrag.cachedPrimary
                app.home.HomeIconsAndDrag.cachedPrimary = null
                RouteNavigation.navigate(
                    navigator,
                    Detail.buildRoute(itemId, itemType, addonBaseUrl, heroBackdropUrl = heroBackdropUrl),
                )
            }
            9 -> {
                val itemId = arg1 as String
                val itemType = arg2 as String
                val addonBaseUrl = arg3 as String?
                val route = Detail.buildRoute(itemId, itemType, addonBaseUrl)
                RouteNavigation.navigate(navigator, route)
            }
            10 -> {
                val itemId = arg1 as String
                val itemType = arg2 as String
                val addonBaseUrl = arg3 as String
                val heroBackdropUrl = app.home.HomeIconsAndDrag.cachedPrimary
                app.home.HomeIconsAndDrag.cachedPrimary = null
                RouteNavigation.navigate(
                    navigator,
                    Detail.buildRoute(itemId, itemType, addonBaseUrl, heroBackdropUrl = heroBackdropUrl),
                )
            }
            11 -> {
                val itemId = arg1 as String
                val itemType = arg2 as String
                val addonBaseUrl = arg3 as String?
                val route = Detail.buildRoute(itemId, itemType, addonBaseUrl)
                RouteNavigation.navigate(navigator, route)
            }
            12 -> {
                val catalogId = arg1 as String
                val addonId = arg2 as String
                val type = arg3 as String
                RouteNavigation.navigate(navigator, CatalogSeeAll.buildRoute(catalogId, addonId, type, fromSearch = false))
            }
            13 -> {
                val itemId = arg1 as String
                val itemType = arg2 as String
                // This is the same backdrop hand-off as id 6, but it accepts a null base URL.
                val addonBaseUrl = arg3 as String?
                val heroBackdropUrl = app.home.HomeIconsAndDrag.cachedPrimary
                app.home.HomeIconsAndDrag.cachedPrimary = null
                RouteNavigation.navigate(
                    navigator,
                    Detail.buildRoute(itemId, itemType, addonBaseUrl, heroBackdropUrl = heroBackdropUrl),
                )
            }
            14 -> {
                val catalogId = arg1 as String
                val addonId = arg2 as String
                val type = arg3 as String
                RouteNavigation.navigate(navigator, CatalogSeeAll.buildRoute(catalogId, addonId, type, fromSearch = false))
            }
            15 -> {
                val personId = arg1 as Int
                val personName = arg2 as String
                val preferCrew = arg3 as Boolean
                RouteNavigation.navigate(
                    navigator,
                    "cast_detail/$personId/${java.net.URLEncoder.encode(personName, "UTF-8").replace("+", "%20")}?preferCrew=$preferCrew",
                )
            }
            16 -> {
                val itemId = arg1 as String
                val itemType = arg2 as String
                val addonBaseUrl = arg3 as String?
                openDetail(navigator, itemId, itemType, addonBaseUrl)
            }
            else -> {
                // Any id not matched above lands here and needs a non-null base URL.
                val itemId = arg1 as String
                val itemType = arg2 as String
                val addonBaseUrl = arg3 as String
                RouteNavigation.navigate(navigator, Detail.buildRoute(itemId, itemType, addonBaseUrl))
            }
        }
    }
}
