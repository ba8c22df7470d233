// Stand-in for androidx.datastore.core.CorruptionException (Android DataStore, not served on Maven Central).
package androidx.datastore.core

import java.io.IOException

/** Thrown when a store file cannot be read back. */
class CorruptionException(message: String, cause: Throwable? = null) : IOException(message, cause)
