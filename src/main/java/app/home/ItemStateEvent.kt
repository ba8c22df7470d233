package app.home

/** The focused home item: its id and the item's payload. */
data class ItemStateEvent(@JvmField val id: String, @JvmField val target: HomeIconsAndDrag)
