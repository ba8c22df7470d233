// Stand-in for de.c_2, the minified JSONObject of the org.json copy the app bundles; parsing is handed to the platform's org.json.
package de

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** i keys, r optString, p optLong, m optInt, k optBoolean, e getJSONArray, f getString; [c] is the null value. */
class c_2 internal constructor(private val obj: JSONObject) {
    constructor(json: String) : this(parse(json))

    fun i(): Iterator<String> = obj.keys()

    fun r(key: String, fallback: String): String = obj.optString(key, fallback)

    fun p(fallback: Long, key: String): Long = obj.optLong(key, fallback)

    fun m(fallback: Int, key: String): Int = obj.optInt(key, fallback)

    fun k(key: String, fallback: Boolean): Boolean = obj.optBoolean(key, fallback)

    fun e(key: String): a_2 =
        (obj.opt(key) as? JSONArray)?.let { a_2(it) } ?: throw b_2("JSONObject[\"$key\"] is not a JSONArray.")

    fun f(key: String): String =
        (obj.opt(key) as? String) ?: throw b_2("JSONObject[\"$key\"] is not a string.")

    override fun toString(): String = obj.toString()

    companion object {
        /** The JSON null value. */
        @JvmField
        val c: Any = JSONObject.NULL

        private fun parse(json: String): JSONObject =
            try {
                JSONObject(json)
            } catch (e: JSONException) {
                throw b_2(e.message, e)
            }

        /** A platform value as the bundled library hands it out: objects and arrays wrapped. */
        internal fun wrap(value: Any?): Any? = when (value) {
            is JSONObject -> c_2(value)
            is JSONArray -> a_2(value)
            else -> value
        }
    }
}
