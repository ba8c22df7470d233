// Stand-in for jsonutils.ComposeViewModelUtils, an invented-package name of kotlinx.serialization.json's JsonObjectBuilder.put functions.
package jsonutils

import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

object ComposeViewModelUtils {
    fun putString(key: String, value: String?, builder: JsonObjectBuilder) = builder.put(key, value)

    fun putNumber(builder: JsonObjectBuilder, key: String, value: Number?) = builder.put(key, value)

    fun putBoolean(builder: JsonObjectBuilder, key: String, value: Boolean?) = builder.put(key, value)
}
