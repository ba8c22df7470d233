package app.ixrivo

/**
 * What one Ixrivo mutation changed, as its receipt carries it (IxrivoMutationReceipt.mutation) and
 * ReceiptMerger folds it into the stored progress (there named IxrivoReceiptMutation): for a history
 * removal, [RemoveFromHistory].
 */
sealed interface ReceiptPayload
