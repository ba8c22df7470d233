// Stand-in for d7.BuilderFunctions, the minified kotlinx.serialization.json JsonElementBuilders put helpers.
package d7

import dd.ObjectNodeBuilder
import kotlinx.serialization.json.JsonPrimitive

object BuilderFunctions {
    @JvmStatic
    fun put(key: String, value: String?, builder: ObjectNodeBuilder) = builder.put(key, JsonPrimitive(value))
}
