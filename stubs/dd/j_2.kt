// Stand-in for dd.j_2, the minified name of kotlinx.serialization.json.JsonBuilder: the real builder of the served library.
package dd

typealias j_2 = kotlinx.serialization.json.JsonBuilder
