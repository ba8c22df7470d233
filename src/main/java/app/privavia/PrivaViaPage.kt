package app.privavia

/**
 * One page of library items. Paging may use a cursor or an offset, and both can be absent.
 */
data class PrivaViaPage(
    val items: List<PrivaViaLibraryItem>,
    val nextCursor: String? = null,
    val nextOffset: Int? = null,
    val serverTime: String? = null,
    val requiresFullSync: Boolean = false
)
