package app.settings

/** A catalog that ambient mode can show artwork from: its stored [key] and what the picker shows for it. */
data class AmbientCatalog(
    val key: String,
    val label: String,
    val help: String? = null,
)
