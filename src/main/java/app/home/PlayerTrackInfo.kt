package app.home

/** The home hero's state: the id it shows and the selected item, whose id is blank when nothing valid is chosen. */
data class PlayerTrackInfo(
    val id: String? = null,
    val selection: Selection? = null,
) {
    data class Selection(val id: String)
}
