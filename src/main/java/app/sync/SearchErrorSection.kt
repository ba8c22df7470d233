package app.sync

/** Why one addon gave nothing for a title: its name, [MetaFetchError] kind and the detail shown. */
data class SearchErrorSection(
    val addonTitle: String,
    val title: MetaFetchError,
    val subtitle: String,
)
