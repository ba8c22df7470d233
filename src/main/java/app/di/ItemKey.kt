package app.di

/** An item of a list the episode key handler steps through, known by its id (the key of its focus anchor). */
interface ItemKey {
    val id: String
}
