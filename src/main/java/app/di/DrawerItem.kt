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
