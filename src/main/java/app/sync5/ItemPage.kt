package app.sync5

import kotlinx.serialization.json.JsonObject

/** One page plus the offset the next page starts at, if the server says. */
internal class ItemPage(val nextStart: Int?, val items: List<JsonObject>)
