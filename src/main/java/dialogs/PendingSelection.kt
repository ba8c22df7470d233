package dialogs

/** A choice held while its confirmation dialog shows; confirming hands it to the dialog's callback. */
interface PendingSelection
