/*
 * Chooses string resources for server failures, either from an error kind directly or from the
 * kind derived from an exception.
 */
package app.sync5

import androidx.annotation.StringRes
import com.sysalin.tv.R
import app.util2.FailureReasons

internal object ServerErrors {
    /**
     * Matches the empty position between a lowercase and an uppercase letter, so splitting
     * "notFound" yields "not" and "Found".
     */
    val camelBoundary = Regex("(?<=[a-z])(?=[A-Z])")

    @StringRes
    fun failureMessageRes(kind: ErrorKind): Int = when (kind) {
        ErrorKind.AUTHENTICATION -> R.string.servers_failure_auth
        ErrorKind.ACCESS -> R.string.servers_error_forbidden
        ErrorKind.CONNECTIVITY -> R.string.servers_failure_unreachable
        ErrorKind.PROTOCOL -> R.string.servers_failure_unsupported
        ErrorKind.NOT_FOUND -> R.string.servers_failure_not_found
        ErrorKind.INCOMPLETE -> R.string.servers_failure_incomplete
        ErrorKind.FAILED -> R.string.servers_error_failed
    }

    @StringRes
    fun errorMessageRes(e: Exception): Int =
        FailureReasons.getFailureReason(e)
            .takeIf { it != ErrorKind.FAILED }
            ?.let(::failureMessageRes)
            ?: R.string.servers_playback_failed
}
