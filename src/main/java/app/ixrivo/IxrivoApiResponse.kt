/*
 * Holds an API reply's status code, body text, ordered headers and soft-success flag.
 */
package app.ixrivo

import java.util.LinkedHashMap

data class IxrivoApiResponse(
    val status: Int,
    val body: String,
    val headers: LinkedHashMap<String, String>,
    val isSoftSuccess: Boolean
)
