/*
 * Holds an optional numeric id and is serialized through IxrivoAccountSerializer, not a generated
 * serializer.
 */
package app.ixrivo

@kotlinx.serialization.Serializable(with = IxrivoAccountSerializer::class)
data class IxrivoAccount(
    val id: Long? = null
)
