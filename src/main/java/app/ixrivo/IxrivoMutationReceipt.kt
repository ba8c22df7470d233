package app.ixrivo

import app.tracking.SyncResult

/**
 * Result of one mutation, which IxrivoMutationJob merges into the stored progress.
 */
internal data class IxrivoMutationReceipt(
    val result: SyncResult,
    val mutation: ReceiptPayload,
    val requiresReconciliation: Boolean,
)
