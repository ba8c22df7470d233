package debug

import org.json.JSONObject

/**
 * A JSON object read from a device's status reply: numbers and nested objects by key, each with
 * the fallback given for a missing or mistyped value.
 */
class DvDebugFormatter private constructor(private val json: JSONObject) {
    /** Throws JSONException when [text] is no JSON object. */
    constructor(text: String) : this(JSONObject(text))

    fun getInt(default: Int, key: String): Int = json.optInt(key, default)

    fun getLong(default: Long, key: String): Long = json.optLong(key, default)

    /** The object under [key], or null when there is none. */
    fun getObject(key: String): DvDebugFormatter? = json.optJSONObject(key)?.let(::DvDebugFormatter)
}
