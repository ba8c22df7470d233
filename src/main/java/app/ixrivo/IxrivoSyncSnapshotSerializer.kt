/*
 * Implements kotlinx serialization for IxrivoSyncSnapshot through the library's internal
 * GeneratedSerializer API, hence the suppressed visibility and unchecked-cast warnings. The
 * descriptor fixes nine element indices, and childSerializers, deserialize and serialize all rely
 * on that order. The two list elements, entries and playback, take their serializers from
 * IxrivoSyncSnapshot.lazyChildSerializers at slots 4 and 5. The other elements use built-in
 * serializers or IxrivoActivitiesSerializer. Decoding fills defaults for absent keys and encoding
 * skips values equal to those defaults, so both methods must agree on what each default is.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "UNCHECKED_CAST")

package app.ixrivo

import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlin.collections.emptyList

/**
 * Reads and writes IxrivoSyncSnapshot as nine fields, all optional, so a stored snapshot missing
 * any key still decodes.
 */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
internal object IxrivoSyncSnapshotSerializer : GeneratedSerializer<IxrivoSyncSnapshot> {
    /**
     * Element order sets indices 0 to 8, which deserialize turns into presence bits 1, 2, 4 and so
     * on up to 256, each equal to 1 shl index. Marking every element optional lets the decoder
     * accept absent keys. The values those keys fall back to are chosen in deserialize, not here.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.sysalin.tv.data.ixrivo.IxrivoSyncSnapshot", this, 9).also { it.addElement(name = "schemaVersion", isOptional = true); it.addElement(name = "isInitialized", isOptional = true); it.addElement(name = "watermark", isOptional = true); it.addElement(name = "activities", isOptional = true); it.addElement(name = "entries", isOptional = true); it.addElement(name = "playback", isOptional = true); it.addElement(name = "lastSyncedAtEpochMs", isOptional = true); it.addElement(name = "lastCheckedAtEpochMs", isOptional = true); it.addElement(name = "storageRevision", isOptional = true) }
    /**
     * Slots 4 and 5 come from IxrivoSyncSnapshot.lazyChildSerializers and must be non-null there,
     * or the !! throws. The array order must match the descriptor indices.
     */
    override fun childSerializers(): Array<KSerializer<*>> { val lazies: Array<Lazy<*>?> = IxrivoSyncSnapshot.lazyChildSerializers; return arrayOf(IntSerializer, BooleanSerializer, StringSerializer.nullable, IxrivoActivitiesSerializer.nullable, lazies[4]!!.value as KSerializer<*>, lazies[5]!!.value as KSerializer<*>, LongSerializer.nullable, LongSerializer.nullable, StringSerializer.nullable) }
    /**
     * Decodes elements in whatever order the input supplies them, dispatching on index through the
     * nested if chain. An index of -1 ends the loop, and any index outside -1..8 throws
     * UnknownFieldException. After the loop, absent fields get defaults. schemaVersion becomes 1
     * only when bit 1 of seen was never set, so an explicit 0 survives. isInitialized stays false,
     * entries and playback become empty lists, and the rest stay null. For example, input holding
     * only isInitialized true leaves seen at 2 and yields schemaVersion 1, empty lists and a null
     * watermark. Slots 4 and 5 of lazyChildSerializers must be non-null, or the !! throws.
     */
    override fun deserialize(decoder: Decoder): IxrivoSyncSnapshot { val descriptor: SerialDescriptor = descriptor; val composite: CompositeDecoder = decoder.beginStructure(descriptor); val lazies: Array<Lazy<*>?> = IxrivoSyncSnapshot.lazyChildSerializers; var seen: Int = 0; var storageRevision: String? = null; var watermark: String? = null; var activities: IxrivoActivities? = null; var entries: List<IxrivoLibraryEntry>? = null; var playback: List<IxrivoPlaybackSession>? = null; var lastSyncedAtEpochMs: Long? = null; var lastCheckedAtEpochMs: Long? = null; var schemaVersion: Int = 0; var isInitialized: Boolean = false; var index: Int = 0; var flag: Boolean = true; while (flag) { index = composite.decodeElementIndex(descriptor); if (index != -1) { if (index != 0) { if (index != 1) { if (index != 2) { if (index != 3) { if (index != 4) { if (index != 5) { if (index != 6) { if (index != 7) { if (index != 8) { throw UnknownFieldException(index) }; storageRevision = composite.decodeNullableSerializableElement(descriptor, 8, StringSerializer, storageRevision); seen = seen or 256 } else { lastCheckedAtEpochMs = composite.decodeNullableSerializableElement(descriptor, 7, LongSerializer, lastCheckedAtEpochMs); seen = seen or 128 } } else { lastSyncedAtEpochMs = composite.decodeNullableSerializableElement(descriptor, 6, LongSerializer, lastSyncedAtEpochMs); seen = seen or 64 } } else { playback = composite.decodeSerializableElement(descriptor, 5, lazies[5]!!.value as KSerializer<List<IxrivoPlaybackSession>>, playback); seen = seen or 32 } } else { entries = composite.decodeSerializableElement(descriptor, 4, lazies[4]!!.value as KSerializer<List<IxrivoLibraryEntry>>, entries); seen = seen or 16 } } else { activities = composite.decodeNullableSerializableElement(descriptor, 3, IxrivoActivitiesSerializer, activities); seen = seen or 8 } } else { watermark = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, watermark); seen = seen or 4 } } else { isInitialized = composite.decodeBooleanElement(descriptor, 1); seen = seen or 2 } } else { schemaVersion = composite.decodeIntElement(descriptor, 0); seen = seen or 1 } } else { flag = false } }; composite.endStructure(descriptor); return IxrivoSyncSnapshot(if (seen and 1 != 0) schemaVersion else 1, isInitialized, watermark, activities, entries ?: emptyList(), playback ?: emptyList(), lastSyncedAtEpochMs, lastCheckedAtEpochMs, storageRevision) }
    /**
     * Writes only the fields that differ from the defaults deserialize restores, unless
     * shouldEncodeElementDefault asks for all of them. That means schemaVersion when it is not 1,
     * isInitialized when it is true, the lists when they are non-empty and the rest when they are
     * non-null. A snapshot with schemaVersion 1, isInitialized false, empty lists and nulls
     * therefore encodes as a structure with no elements, and decoding that gives back the same
     * field values. Changing a default here without changing deserialize would alter data on a
     * round trip. For example, schemaVersion 1 left out here would decode as whatever value
     * deserialize falls back to.
     */
    override fun serialize(encoder: Encoder, value: IxrivoSyncSnapshot) { val descriptor: SerialDescriptor = descriptor; val composite: CompositeEncoder = encoder.beginStructure(descriptor); val lazies: Array<Lazy<*>?> = IxrivoSyncSnapshot.lazyChildSerializers; if (composite.shouldEncodeElementDefault(descriptor = descriptor, index = 0) || value.schemaVersion != 1) { composite.encodeIntElement(descriptor = descriptor, index = 0, value = value.schemaVersion) }; if (composite.shouldEncodeElementDefault(descriptor = descriptor, index = 1) || value.isInitialized) { composite.encodeBooleanElement(descriptor = descriptor, index = 1, value = value.isInitialized) }; if (composite.shouldEncodeElementDefault(descriptor = descriptor, index = 2) || value.watermark != null) { composite.encodeNullableSerializableElement(descriptor = descriptor, index = 2, serializer = StringSerializer, value = value.watermark) }; if (composite.shouldEncodeElementDefault(descriptor = descriptor, index = 3) || value.activities != null) { composite.encodeNullableSerializableElement(descriptor = descriptor, index = 3, serializer = IxrivoActivitiesSerializer, value = value.activities) }; if (composite.shouldEncodeElementDefault(descriptor = descriptor, index = 4) || value.entries != emptyList<IxrivoLibraryEntry>()) { composite.encodeSerializableElement(descriptor = descriptor, index = 4, serializer = lazies[4]!!.value as KSerializer<List<IxrivoLibraryEntry>>, value = value.entries) }; if (composite.shouldEncodeElementDefault(descriptor = descriptor, index = 5) || value.playback != emptyList<IxrivoPlaybackSession>()) { composite.encodeSerializableElement(descriptor = descriptor, index = 5, serializer = lazies[5]!!.value as KSerializer<List<IxrivoPlaybackSession>>, value = value.playback) }; if (composite.shouldEncodeElementDefault(descriptor = descriptor, index = 6) || value.lastSyncedAtEpochMs != null) { composite.encodeNullableSerializableElement(descriptor = descriptor, index = 6, serializer = LongSerializer, value = value.lastSyncedAtEpochMs) }; if (composite.shouldEncodeElementDefault(descriptor = descriptor, index = 7) || value.lastCheckedAtEpochMs != null) { composite.encodeNullableSerializableElement(descriptor = descriptor, index = 7, serializer = LongSerializer, value = value.lastCheckedAtEpochMs) }; if (composite.shouldEncodeElementDefault(descriptor = descriptor, index = 8) || value.storageRevision != null) { composite.encodeNullableSerializableElement(descriptor = descriptor, index = 8, serializer = StringSerializer, value = value.storageRevision) }; composite.endStructure(descriptor) }
}
