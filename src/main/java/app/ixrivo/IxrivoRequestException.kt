/*
 * Internal exception with a required non-null message and an optional underlying cause.
 */
package app.ixrivo

internal class IxrivoRequestException(
    override val message: String,
    cause: Throwable? = null
) : Exception(message, cause)
