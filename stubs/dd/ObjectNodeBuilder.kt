// Stand-in for dd.ObjectNodeBuilder, the minified kotlinx.serialization.json JsonObjectBuilder (whose constructor the
// real library keeps internal): collects members, then builds the real JsonObject.
package dd

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

class ObjectNodeBuilder {
    private val content = LinkedHashMap<String, JsonElement>()

    /** Adds [element] under [key], giving the value it replaced. */
    fun put(key: String, element: JsonElement): JsonElement? = content.put(key, element)

    fun build(): JsonObject = JsonObject(content)
}
