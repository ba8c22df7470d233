package app.home

/** The focused home item: its id and the item's payload. */
data class ItemStateEvent(val id: String, val target: HomeIconsAndDrag)
