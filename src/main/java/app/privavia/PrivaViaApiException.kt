/*
 * Exception carrying an AuthErrorCode, with that code's name as its message.
 */
package app.privavia

internal class PrivaViaApiException(
    val error: AuthErrorCode,
) : Exception(error.name)
