/*
 * Converts PartyMember to and from kotlinx.serialization formats by hand, using the wire names id,
 * display_name, avatar_url and avatar_color. The descriptor fixes the element order, and
 * deserialize and serialize both address elements by the indices 0 to 3. A new field must
 * therefore go into the descriptor, childSerializers and both methods at the same index. Only id
 * and display_name are required; either avatar field may be absent and then stays null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package party

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object PartyMemberSerializer : GeneratedSerializer<PartyMember> {
    /**
     * The second argument of addElement marks an element as optional, so input may leave it out
     * without an error.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.sysalin.tv.core.party.PartyMember", this, 4).apply {
        addElement("id", false)
        addElement("display_name", false)
        addElement("avatar_url", true)
        addElement("avatar_color", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        StringSerializer.nullable,
        StringSerializer.nullable,
    )

    override fun deserialize(decoder: Decoder): PartyMember {
        // Bit n of seen is set once element n has been read, which lets the required-field check
        // after the loop tell which fields were present.
        var seen = 0
        var id: String? = null
        var displayName: String? = null
        var avatarUrl: String? = null
        var avatarColor: String? = null
        val input = decoder.beginStructure(descriptor)
        var reading = true
        while (reading) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> reading = false
                0 -> { id = input.decodeStringElement(descriptor, 0); seen = seen or (1 shl 0) }
                1 -> { displayName = input.decodeStringElement(descriptor, 1); seen = seen or (1 shl 1) }
                2 -> { avatarUrl = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, avatarUrl); seen = seen or (1 shl 2) }
                3 -> { avatarColor = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer, avatarColor); seen = seen or (1 shl 3) }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Bits 0 and 1 (mask 3) are the required fields. For example, input holding only id gives
        // seen = 1, and 1 and 3 = 1, so the call throws a missing-field error for display_name.
        if (seen and 3 != 3) throwMissingFieldException(seen, 3, descriptor)
        return PartyMember(id!!, displayName!!, avatarUrl, avatarColor)
    }

    override fun serialize(encoder: Encoder, value: PartyMember) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.displayName)
        // An avatar field is written only when it is non-null or the format asks for defaults, so
        // null avatars are normally left out rather than written as null.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.avatarUrl != null) output.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.avatarUrl)
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.avatarColor != null) output.encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.avatarColor)
        output.endStructure(descriptor)
    }
}
