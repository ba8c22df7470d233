/*
 * Converts PrivaViaPlaybackOverride to and from a three-element structure: accountId as a Long,
 * storageRevision as an optional nullable string, and playback as a list of PrivaViaWatchedItem.
 * serialize always writes accountId and playback, but writes storageRevision only when it is
 * non-null or the encoder asks for defaults. deserialize sets one bit per element it reads and
 * throws unless both accountId and playback were read.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package app.privavia

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

object PrivaViaPlaybackOverrideSerializer : GeneratedSerializer<PrivaViaPlaybackOverride> {
    /**
     * Only storageRevision is added as optional, which matches the bits checked after decoding.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.sysalin.tv.data.privavia.PrivaViaPlaybackOverride", this, 3).also {
        it.addElement("accountId", false)
        it.addElement("storageRevision", true)
        it.addElement("playback", false)
    }
    /**
     * The list serializer comes from index 2 of lazySerializers, the same index as the playback
     * element. serialize and deserialize read that same entry.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        LongSerializer,
        StringSerializer.nullable,
        PrivaViaPlaybackOverride.lazySerializers[2].value as KSerializer<*>
    )
    override fun serialize(encoder: Encoder, value: PrivaViaPlaybackOverride) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        val lazySerializers = PrivaViaPlaybackOverride.lazySerializers
        compositeEncoder.encodeLongElement(descriptor, 0, value.accountId)
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.storageRevision != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.storageRevision)
        }
        compositeEncoder.encodeSerializableElement<List<PrivaViaWatchedItem>>(descriptor, 2, lazySerializers[2].value as KSerializer<List<PrivaViaWatchedItem>>, value.playback)
        compositeEncoder.endStructure(descriptor)
    }
    override fun deserialize(decoder: Decoder): PrivaViaPlaybackOverride {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        val lazySerializers = PrivaViaPlaybackOverride.lazySerializers
        // The 0L start value never reaches the constructor, because a missing accountId fails the
        // bitmask check.
        var accountId = 0L
        var storageRevision: String? = null
        var playback: List<PrivaViaWatchedItem>? = null
        // Bits: 1 for accountId, 2 for storageRevision, 4 for playback.
        var seenFields = 0
        var decodingFinished = true
        while (decodingFinished) {
            when (val decodeElementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                -1 -> decodingFinished = false
                0 -> {
                    accountId = compositeDecoder.decodeLongElement(descriptor, 0)
                    seenFields = seenFields or 1
                }
                1 -> {
                    // An explicit null storageRevision is accepted and sets bit 2, just as a
                    // string value does.
                    storageRevision = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, StringSerializer, storageRevision)
                    seenFields = seenFields or 2
                }
                2 -> {
                    playback = compositeDecoder.decodeSerializableElement<List<PrivaViaWatchedItem>?>(descriptor, 2, lazySerializers[2].value as KSerializer<List<PrivaViaWatchedItem>?>, playback)
                    seenFields = seenFields or 4
                }
                else -> throw UnknownFieldException(decodeElementIndex)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // accountId and playback are required
        if ((seenFields and 5) != 5) {
            // Example: accountId and storageRevision alone give seenFields 3, and 3 and 5 is 1, so
            // this throws for playback. Bit 2 is left out of the mask, so a missing
            // storageRevision stays null.
            throwMissingFieldException(seenFields, 5, descriptor)
        }
        return PrivaViaPlaybackOverride(accountId = accountId, storageRevision = storageRevision, playback = playback!!)
    }
}
