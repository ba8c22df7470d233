package app.privavia

/**
 * One page of items (library items, watched records, playbacks). Paging may use a cursor or an offset, and both can be absent.
 */
data class PrivaViaPage<T>(
    val items: List<T>,
    val nextCursor: String? = null,
    val nextOffset: Int? = null,
    val serverTime: String? = null,
    val requiresFullSync: Boolean = false
)
