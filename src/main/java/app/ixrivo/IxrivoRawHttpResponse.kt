/*
 * Raw HTTP reply: status code, body text and header map.
 */
package app.ixrivo

data class IxrivoRawHttpResponse(val status: Int, val body: String, val headers: Map<String, String>)
