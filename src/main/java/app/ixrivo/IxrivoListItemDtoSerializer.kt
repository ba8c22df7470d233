/*
 * Implements kotlinx serialization for IxrivoListItemDto through the library's internal
 * GeneratedSerializer API, which is why the file suppresses visibility errors and opts into
 * InternalSerializationApi. The descriptor declares four elements in the order to, title, year,
 * ids. childSerializers, deserialize and serialize all address fields by these same positions, so
 * reordering one breaks the others. Only to is required; title, year and ids are nullable and may
 * be absent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ixrivo

import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.UnknownFieldException

/**
 * Reads and writes IxrivoListItemDto as a four-field structure. The positions in the descriptor tie
 * each field to its index and presence bit.
 */
internal object IxrivoListItemDtoSerializer : GeneratedSerializer<IxrivoListItemDto> {
    /**
     * Element order here fixes indices 0 to 3 for the other methods and the presence bits 1, 2, 4
     * and 8 in deserialize. Only to is non-optional, and the serial name given here is the type
     * name that MissingFieldException reports.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.sysalin.tv.data.ixrivo.IxrivoListItemDto", this, 4).also { it.addElement(name = "to", isOptional = false); it.addElement(name = "title", isOptional = true); it.addElement(name = "year", isOptional = true); it.addElement(name = "ids", isOptional = true) }
    /**
     * Serializers listed in descriptor order. Elements 1 to 3 use nullable wrappers to match their
     * nullable decode and encode calls, while to uses plain StringSerializer because it is never
     * null.
     */
    override fun childSerializers(): Array<KSerializer<*>> { return arrayOf(StringSerializer, StringSerializer.nullable, IntSerializer.nullable, JsonObject.serializer().nullable) }
    /**
     * Each field read ORs its bit into seen; input without to throws MissingFieldException. An
     * index outside 0..3 throws
     * UnknownFieldException. A repeated key overwrites the earlier value.
     */
    override fun deserialize(decoder: Decoder): IxrivoListItemDto { val descriptor: SerialDescriptor = descriptor; val composite: CompositeDecoder = decoder.beginStructure(descriptor); var seen: Int = 0; var to: String? = null; var title: String? = null; var year: Int? = null; var ids: JsonObject? = null; var index: Int = 0; var flag: Boolean = true; while (flag) { index = composite.decodeElementIndex(descriptor); when (index) { -1 -> flag = false; 0 -> { to = composite.decodeStringElement(descriptor, 0); seen = seen or 1; }; 1 -> { title = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, title); seen = seen or 2; }; 2 -> { year = composite.decodeNullableSerializableElement(descriptor, 2, IntSerializer, year); seen = seen or 4; }; 3 -> { ids = composite.decodeNullableSerializableElement(descriptor, 3, JsonObject.serializer(), ids); seen = seen or 8; }; else -> throw UnknownFieldException(index) } }; composite.endStructure(descriptor); if (seen and 1 == 0) throw kotlinx.serialization.MissingFieldException("to", descriptor.serialName); return IxrivoListItemDto(to!!, title, year, ids) }
    /**
     * Writes to unconditionally. Each of title, year and ids is written only when it is non-null,
     * or when the format asks for defaults through shouldEncodeElementDefault. With default
     * settings, an item with to "a", title null, year 2020 and ids null encodes only to and year.
     * Decoding that output restores the same nulls, because deserialize starts every optional
     * field at null.
     */
    override fun serialize(encoder: Encoder, value: IxrivoListItemDto) { val descriptor: SerialDescriptor = descriptor; val composite: CompositeEncoder = encoder.beginStructure(descriptor); composite.encodeStringElement(descriptor = descriptor, index = 0, value = value.to); if (composite.shouldEncodeElementDefault(descriptor = descriptor, index = 1) || value.title != null) { composite.encodeNullableSerializableElement(descriptor = descriptor, index = 1, serializer = StringSerializer, value = value.title) }; if (composite.shouldEncodeElementDefault(descriptor = descriptor, index = 2) || value.year != null) { composite.encodeNullableSerializableElement(descriptor = descriptor, index = 2, serializer = IntSerializer, value = value.year) }; if (composite.shouldEncodeElementDefault(descriptor = descriptor, index = 3) || value.ids != null) { composite.encodeNullableSerializableElement(descriptor = descriptor, index = 3, serializer = JsonObject.serializer(), value = value.ids) }; composite.endStructure(descriptor) }
}
