// Stand-in for json.JsonParamsBuilder, an invented-package name of kotlinx.serialization.json.JsonObjectBuilder: the same type.
package json

typealias JsonParamsBuilder = kotlinx.serialization.json.JsonObjectBuilder
