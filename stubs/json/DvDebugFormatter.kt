// Stand-in for json.DvDebugFormatter, a renamed name of the JSONObject of the org.json copy the app bundles (de.c_2 is
// its reading side): the members app.sync.TaskContinuation task 4 and app.welvelix.PlaybackProgressStore call, handed to the platform's org.json.
package json

import org.json.JSONObject

/** putLong, putInt and putValue take the value first; putBoolean takes the name first. [NULL] is the null value. */
class DvDebugFormatter(private val obj: JSONObject) {
    constructor() : this(JSONObject())

    /** Reads [raw]; text that is no JSON object throws JSONException. */
    constructor(raw: String) : this(JSONObject(raw))

    fun optLong(fallback: Long, name: String): Long = obj.optLong(name, fallback)

    fun optBoolean(name: String, fallback: Boolean): Boolean = obj.optBoolean(name, fallback)

    fun put(value: Long, name: String): DvDebugFormatter = apply { obj.put(name, value) }

    fun put(name: String, value: Boolean): DvDebugFormatter = apply { obj.put(name, value) }

    fun putLong(value: Long, name: String): DvDebugFormatter = apply { obj.put(name, value) }

    fun putInt(value: Int, name: String): DvDebugFormatter = apply { obj.put(name, value) }

    fun putValue(value: Any, name: String): DvDebugFormatter = apply { obj.put(name, value) }

    fun putBoolean(name: String, value: Boolean): DvDebugFormatter = apply { obj.put(name, value) }

    override fun toString(): String = obj.toString()

    companion object {
        /** The JSON null value. */
        @JvmField
        val NULL: Any = JSONObject.NULL
    }
}
