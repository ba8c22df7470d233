package party

/** A profile's name, image URL and color. */
data class PartyProfile(
    val name: String,
    val imageUrl: String?,
    val color: String?,
)
