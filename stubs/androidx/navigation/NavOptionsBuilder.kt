// Stand-in for androidx.navigation.NavOptionsBuilder: pop-up-to, single-top and state options of a navigate call.
package androidx.navigation

class NavOptionsBuilder : m5.r0_2 {
    var launchSingleTop = false
    var restoreState = false
    var popUpToRoute: String? = null
        private set
    var popUpToId: Int = -1
        private set
    var popUpToInclusive = false
        private set
    var popUpToSaveState = false
        private set

    fun popUpTo(route: String, popUpToBuilder: PopUpToBuilder.() -> Any? = {}) {
        // An id set by an earlier popUpTo(id) stays in place here, while the library resets the id
        // to -1 when a route is given.
        popUpToRoute = route
        PopUpToBuilder().also { popUpToBuilder(it) }.let { popUpToInclusive = it.inclusive; popUpToSaveState = it.saveState }
    }

    override var b: Boolean
        get() = launchSingleTop
        set(value) { launchSingleTop = value }
    override var c: Boolean
        get() = restoreState
        set(value) { restoreState = value }

    override fun a(destinationId: Int, popUpToBuilder: (PopUpToBuilder) -> Any?) = popUpTo(destinationId, popUpToBuilder)

    fun popUpTo(id: Int, popUpToBuilder: PopUpToBuilder.() -> Any? = {}) {
        popUpToId = id
        PopUpToBuilder().also { popUpToBuilder(it) }.let { popUpToInclusive = it.inclusive; popUpToSaveState = it.saveState }
    }
}

class PopUpToBuilder {
    var inclusive = false
    var saveState = false
}
