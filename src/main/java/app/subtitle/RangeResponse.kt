/*
 * Holds fetched bytes and the total length, which is null when unknown; equals compares the array
 * by reference.
 */
package app.subtitle

data class RangeResponse(
    val bytes: ByteArray,
    val totalLength: Long?
)
