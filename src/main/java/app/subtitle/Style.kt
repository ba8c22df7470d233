package app.subtitle

/**
 * Equality and hashing use both name and alignment.
 */
internal data class Style(
    val name: String,
    val alignment: Int?
)
