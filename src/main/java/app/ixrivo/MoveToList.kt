/*
 * Sync operation carrying history items to move to a list.
 */
package app.ixrivo

data class MoveToList(val items: List<IxrivoHistoryItemDto>) : IxrivoSyncOperation
