package app.settings

import app.library.LibraryDeltaPage

/**
 * Pulls delta pages from [initialCursor] on, handing each to [processPage], until a page comes back
 * empty or shorter than [pageSize]; each next page starts after the last event of the one before.
 */
suspend fun takeWhileSuspending(
    initialCursor: Long?,
    pageSize: Int,
    fetchPage: suspend (since: Long?, limit: Int) -> LibraryDeltaPage,
    processPage: suspend (LibraryDeltaPage) -> Unit,
) {
    var cursor = initialCursor
    while (true) {
        val page = fetchPage(cursor, pageSize)
        if (page.events.isEmpty()) return
        processPage(page)
        cursor = page.lastEventId
        if (page.events.size < pageSize) return
    }
}
