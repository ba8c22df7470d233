package app.ixrivo

/** A change to send to Ixrivo: history items to add, or items to move to a list. */
sealed interface IxrivoSyncOperation
