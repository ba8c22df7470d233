package app.tracking

import com.sysalin.tv.domain.model.LibraryListPrivacy

/**
 * A provider's list management. Its lowered Java form has (each suspend
 * function taking a minified continuation class); these are the same members as suspend functions.
 */
interface LibraryListProvider {
    suspend fun createList(name: String, description: String, privacy: LibraryListPrivacy): Any?

    suspend fun getListItems(listId: String): Any?

    val capabilities: TrackingCapabilities

    /**
     * The default throws UnsupportedOperationException. Providers that can reorder must override
     * it, and callers must expect failure otherwise.
     */
    suspend fun reorderLists(lists: List<*>): Any? {
        throw UnsupportedOperationException("This provider does not support list reordering")
    }

    suspend fun deleteList(listId: String): Any?

    suspend fun updateList(listId: String, name: String, description: String, privacy: LibraryListPrivacy): Any?
}
