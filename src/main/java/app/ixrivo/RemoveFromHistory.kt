/*
 * Receipt payload pairing the removed history items with their deleted counts.
 */
package app.ixrivo

data class RemoveFromHistory(
    val items: ArrayList<Any?>,
    val deleted: IxrivoDeletedCounts,
) : ReceiptPayload
