package content

/** What a Header of content shows: its title. */
data class HeaderModel(val title: String)
