package content

/** What a Section of content shows: its title. */
data class SectionModel(val title: String)
