package app.util2

import app.sync5.ErrorKind
import app.sync5.ServerException

/** Why a media-server call failed, read from the exception it threw. */
object FailureReasons {
    /** A [ServerException] gives its own kind; any other exception is [ErrorKind.FAILED]. */
    fun getFailureReason(t: Exception): ErrorKind = (t as? ServerException)?.failure ?: ErrorKind.FAILED
}
