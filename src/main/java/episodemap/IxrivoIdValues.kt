package episodemap

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/** The Ixrivo id in an Ixrivo ids object, when it is a number. */
fun Map<String, JsonElement>.getIxrivoIdFrom(): Long? = getTrimmedValue("ixrivo", this)?.toLongOrNull()

/** The id under [key] as trimmed text; null when absent, null or blank. */
fun getTrimmedValue(key: String, ids: Map<String, JsonElement>): String? =
    (ids[key] as? JsonPrimitive)?.contentOrNull?.trim()?.takeIf { it.isNotEmpty() }
