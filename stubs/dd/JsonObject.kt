// Stand-in for dd.JsonObject, the minified name of kotlinx.serialization.json.JsonObject: one type with the real one.
package dd

typealias JsonObject = kotlinx.serialization.json.JsonObject
