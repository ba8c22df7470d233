/*
 * Sync operation that carries history items to add, in an ArrayList.
 */
package app.ixrivo

data class AddToHistory(val items: ArrayList<IxrivoHistoryItemDto>) : IxrivoSyncOperation
