// Stand-in for de.a_2, the minified JSONArray of the org.json copy the app bundles; parsing is handed to the platform's org.json.
package de

import org.json.JSONArray
import org.json.JSONException

/** [c] holds the elements (objects and arrays wrapped); c() length, b getJSONObject, d optString. */
class a_2 internal constructor(array: JSONArray) {
    constructor(json: String) : this(parse(json))

    @JvmField
    val c: ArrayList<Any?> = ArrayList<Any?>(array.length()).apply {
        for (i in 0 until array.length()) add(c_2.wrap(array.opt(i)))
    }

    fun c(): Int = c.size

    fun b(index: Int): c_2 =
        c.getOrNull(index) as? c_2 ?: throw b_2("JSONArray[$index] is not a JSONObject.")

    fun d(index: Int): String {
        val value = c.getOrNull(index)
        return if (value == null || value == c_2.c) "" else value.toString()
    }

    companion object {
        /** The error for an element of the wrong type. */
        @JvmStatic
        fun g(value: Any?, index: Int, type: String): b_2 =
            b_2("JSONArray[$index] is not a $type (${value?.javaClass?.name}): $value.")

        private fun parse(json: String): JSONArray =
            try {
                JSONArray(json)
            } catch (e: JSONException) {
                throw b_2(e.message, e)
            }
    }
}
