/*
 * Carries a DiscoveryFailure, whose name becomes the message, plus an optional status code.
 */
package app.remote.discovery

class DiscoveryException(
    val failure: DiscoveryFailure,
    val statusCode: Int? = null,
    cause: Throwable? = null,
) : Exception(failure.name, cause)
