package app.ixrivo

/** A receipt's mutation under the name IxrivoMutationReceipt gives it. */
typealias CollectionEditorState = ReceiptPayload
