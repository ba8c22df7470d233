/*
 * Holds a raw HTTP status, body and headers, with a parsed error code and a case-insensitive
 * header lookup; toString shows only the status.
 */
package app.privavia

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

internal class PrivaViaHttpResponse(
    val status: Int,
    val body: String,
    val headers: LinkedHashMap<String, String>,
) {
    /**
     * The body is parsed again on every read. This returns the top-level "error" string only if it
     * is 1 to 64 lowercase letters or underscores, and null otherwise, including for non-JSON
     * bodies.
     */
    val errorCode: String?
        get() = runCatching {
            val element = (kotlinx.serialization.json.Json.parseToJsonElement(body) as? JsonObject)
                ?.get("error")?.jsonPrimitive
            element?.contentOrNull
        }.getOrNull()?.takeIf { it.matches(Regex("[a-z_]{1,64}")) }

    fun header(name: String): String? =
        headers.entries.firstOrNull { (key, _) -> key.equals(name, ignoreCase = true) }?.value

    override fun toString(): String = "PrivaViaHttpResponse(status=$status)"
}
