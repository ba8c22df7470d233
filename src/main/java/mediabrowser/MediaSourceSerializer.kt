/*
 * Maps MediaSource to and from a twelve-element structure keyed Id through MediaStreams, where
 * only Id is required. deserialize fills twelve locals in whatever order the decoder yields
 * indices, records each read in the bitmask i, rejects input without Id, and substitutes an empty
 * list when MediaStreams is absent. serialize always writes Id and writes every other element only
 * when it differs from its default or the encoder asks for defaults. All three methods take the
 * MediaStreams list serializer from MediaSource.lazySerializers[11], so that slot must stay a
 * serializer for List<MediaStream>.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package mediabrowser

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/** GeneratedSerializer for [MediaSource]. */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
internal object MediaSourceSerializer : GeneratedSerializer<MediaSource> {
    override val descriptor = PluginGeneratedSerialDescriptor("com.sysalin.tv.data.mediaserver.mediabrowser.MediaSource", this, 12).apply {
        // false marks Id as required; it is the only element whose absence makes deserialize
        // throw.
        addElement("Id", false)
        addElement("Type", true)
        addElement("Name", true)
        addElement("Path", true)
        addElement("Container", true)
        addElement("Size", true)
        addElement("ETag", true)
        addElement("SupportsDirectPlay", true)
        addElement("SupportsDirectStream", true)
        addElement("TranscodingUrl", true)
        addElement("DefaultAudioStreamIndex", true)
        // Element order fixes the indices and mask bits used below: index n sets bit 1 shl n, so
        // MediaStreams at index 11 sets 2048.
        addElement("MediaStreams", true)
    }
    /**
     * Index 11 uses the same lazily created list serializer as MediaSource, so both sides agree
     * on how MediaStreams is encoded.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        Long.serializer().nullable,
        String.serializer().nullable,
        Boolean.serializer(),
        Boolean.serializer(),
        String.serializer().nullable,
        Int.serializer().nullable,
        MediaSource.lazySerializers[11].value,
    )
    /**
     * The suppression covers casting lazySerializers[11] to a List<MediaStream> serializer.
     * Erasure keeps that element type from being checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): MediaSource {
        // Nullable locals start at null and the two Booleans at false. An absent
        // SupportsDirectPlay or SupportsDirectStream therefore decodes as false, and l0 stays null
        // until Id is read.
        val d = decoder.beginStructure(descriptor); var i = 0; var l0: String? = null; var l1: String? = null; var l2: String? = null; var l3: String? = null; var l4: String? = null; var l5: Long? = null; var l6: String? = null; var l7 = false; var l8 = false; var l9: String? = null; var l10: Int? = null; var l11: List<MediaStream>? = null
        while (true) { when (val index = d.decodeElementIndex(descriptor)) {
            0 -> { l0 = d.decodeStringElement(descriptor, 0); i = i or 1 }
            1 -> { l1 = d.decodeNullableSerializableElement(descriptor, 1, String.serializer(), l1); i = i or 2 }
            2 -> { l2 = d.decodeNullableSerializableElement(descriptor, 2, String.serializer(), l2); i = i or 4 }
            3 -> { l3 = d.decodeNullableSerializableElement(descriptor, 3, String.serializer(), l3); i = i or 8 }
            4 -> { l4 = d.decodeNullableSerializableElement(descriptor, 4, String.serializer(), l4); i = i or 16 }
            5 -> { l5 = d.decodeNullableSerializableElement(descriptor, 5, Long.serializer(), l5); i = i or 32 }
            6 -> { l6 = d.decodeNullableSerializableElement(descriptor, 6, String.serializer(), l6); i = i or 64 }
            7 -> { l7 = d.decodeBooleanElement(descriptor, 7); i = i or 128 }
            8 -> { l8 = d.decodeBooleanElement(descriptor, 8); i = i or 256 }
            9 -> { l9 = d.decodeNullableSerializableElement(descriptor, 9, String.serializer(), l9); i = i or 512 }
            10 -> { l10 = d.decodeNullableSerializableElement(descriptor, 10, Int.serializer(), l10); i = i or 1024 }
            // The prior l11 is passed so the decoder can merge or replace a repeated MediaStreams
            // key. Unlike the other elements, this list serializer is not wrapped as nullable.
            11 -> { l11 = d.decodeSerializableElement(descriptor, 11, MediaSource.lazySerializers[11].value as KSerializer<List<MediaStream>>, l11); i = i or 2048 }
            CompositeDecoder.DECODE_DONE -> break
            else -> throw UnknownFieldException(index)
        }}
        d.endStructure(descriptor)
        // Example: input with only Name leaves i = 4, and 4 and 1 is 0, so the exception reports
        // Id as missing. Once Id is read, bit 1 is set and l0!! below cannot fail.
        if ((i and 1) != 1) throwMissingFieldException(i, 1, descriptor)
        // An absent MediaStreams (l11 still null) becomes emptyList(), so this path never builds a
        // MediaSource with a null stream list.
        return MediaSource(id = l0!!, type = l1, name = l2, path = l3, container = l4, size = l5, eTag = l6, supportsDirectPlay = l7, supportsDirectStream = l8, transcodingUrl = l9, defaultAudioStreamIndex = l10, mediaStreams = l11 ?: emptyList())
    }
    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: MediaSource) {
        val e = encoder.beginStructure(descriptor)
        // Reading every property into locals first lets each check below compare and encode the
        // same value.
        val v0 = value.id; val v1 = value.type; val v2 = value.name; val v3 = value.path; val v4 = value.container; val v5 = value.size; val v6 = value.eTag; val v7 = value.supportsDirectPlay; val v8 = value.supportsDirectStream; val v9 = value.transcodingUrl; val v10 = value.defaultAudioStreamIndex; val v11 = value.mediaStreams
        // Id is written unconditionally because deserialize requires it.
        e.encodeStringElement(descriptor, 0, v0)
        if (e.shouldEncodeElementDefault(descriptor, 1) || v1 != null) e.encodeNullableSerializableElement(descriptor, 1, String.serializer(), v1)
        if (e.shouldEncodeElementDefault(descriptor, 2) || v2 != null) e.encodeNullableSerializableElement(descriptor, 2, String.serializer(), v2)
        if (e.shouldEncodeElementDefault(descriptor, 3) || v3 != null) e.encodeNullableSerializableElement(descriptor, 3, String.serializer(), v3)
        if (e.shouldEncodeElementDefault(descriptor, 4) || v4 != null) e.encodeNullableSerializableElement(descriptor, 4, String.serializer(), v4)
        if (e.shouldEncodeElementDefault(descriptor, 5) || v5 != null) e.encodeNullableSerializableElement(descriptor, 5, Long.serializer(), v5)
        if (e.shouldEncodeElementDefault(descriptor, 6) || v6 != null) e.encodeNullableSerializableElement(descriptor, 6, String.serializer(), v6)
        // A Boolean left at its false default is skipped unless defaults are requested; true is
        // always written.
        if (e.shouldEncodeElementDefault(descriptor, 7) || v7) e.encodeBooleanElement(descriptor, 7, v7)
        if (e.shouldEncodeElementDefault(descriptor, 8) || v8) e.encodeBooleanElement(descriptor, 8, v8)
        if (e.shouldEncodeElementDefault(descriptor, 9) || v9 != null) e.encodeNullableSerializableElement(descriptor, 9, String.serializer(), v9)
        if (e.shouldEncodeElementDefault(descriptor, 10) || v10 != null) e.encodeNullableSerializableElement(descriptor, 10, Int.serializer(), v10)
        // List equality compares contents, so any empty MediaStreams list, not only the shared
        // emptyList instance, counts as default and is omitted.
        if (e.shouldEncodeElementDefault(descriptor, 11) || v11 != emptyList<MediaStream>()) e.encodeSerializableElement(descriptor, 11, MediaSource.lazySerializers[11].value as KSerializer<List<MediaStream>>, v11)
        e.endStructure(descriptor)
    }
}
