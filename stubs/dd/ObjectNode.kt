// Stand-in for dd.ObjectNode, the minified name of kotlinx.serialization.json.JsonObject: one type with the real one.
package dd

typealias ObjectNode = kotlinx.serialization.json.JsonObject
