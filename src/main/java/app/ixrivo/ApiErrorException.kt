/*
 * An exception carrying an IxrivoAuthError; its message is error.name, its cause e.
 */
package app.ixrivo

class ApiErrorException(
    val error: IxrivoAuthError,
    e: Throwable?,
) : Exception(error.name, e)
