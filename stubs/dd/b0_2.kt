// Stand-in for dd.b0_2, the minified name of kotlinx.serialization.json.JsonObject (a realtime event's payload, an RPC's parameters): one type with the real one.
package dd

typealias b0_2 = kotlinx.serialization.json.JsonObject
