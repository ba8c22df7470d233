package content

/** What a Row of content shows: its title. */
data class RowModel(val title: String)
