package app.privavia

/** A PrivaVia source whose pulls the debug meta loader may read; [SyncRepository] is one. */
interface DebugMetaSource
