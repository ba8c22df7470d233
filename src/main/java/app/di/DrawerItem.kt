package app.di

/**
 * iconRes and icon default to null, so an entry may carry either, both or neither.
 */
data class DrawerItem(
    val route: String,
    val label: String,
    val iconRes: Int? = null,
    val icon: j2.e_2? = null,
)

/** The shell (AppRootContent) builds its sidebar entries under this name, with an icon or an animation. */
fun SidebarItem(route: String, label: String, icon: j2.e_2? = null, animationRes: Int? = null) = DrawerItem(route, label, animationRes, icon)
