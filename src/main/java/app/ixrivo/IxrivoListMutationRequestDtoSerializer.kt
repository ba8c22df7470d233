/*
 * Converts a list mutation request, holding optional movie and show identity lists, to and from a
 * serialized structure. Decoding reads elements until the decoder is done, records in a bit mask
 * which fields appeared, and passes that mask to the request's constructor. Encoding writes a list
 * unless it equals an empty list and defaults are not forced. Both directions take their element
 * serializers from IxrivoListMutationRequest.lazyChildSerializers at indexes 0 and 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ixrivo

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

// Both fields are optional and are only written when they differ from an empty list.
@OptIn(InternalSerializationApi::class)
object IxrivoListMutationRequestDtoSerializer : GeneratedSerializer<IxrivoListMutationRequest> {
        /**
         * Element 0 is movies and 1 is shows; the true flag marks each as optional, so input
         * lacking either key still decodes.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.sysalin.tv.data.ixrivo.IxrivoListMutationRequestDto", this, 2).apply {
            addElement("movies", true)
            addElement("shows", true)
        }
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(IxrivoListMutationRequest.lazyChildSerializers[0].value as KSerializer<*>, IxrivoListMutationRequest.lazyChildSerializers[1].value as KSerializer<*>)

        override fun deserialize(decoder: Decoder): IxrivoListMutationRequest {
            val serialDesc = descriptor
            val struct = decoder.beginStructure(serialDesc)
            var movies: List<MediaIdentityDto>? = null
            var shows: List<MediaIdentityDto>? = null
            // Bit 0x1 means movies was read and 0x2 means shows; for input carrying only shows,
            // seen0 ends as 2.
            var seen0 = 0
            // decodeElementIndex returns -1 once no elements remain; any index other than 0 or 1
            // throws UnknownFieldException.
            loop@ while (true) { when (val idx = struct.decodeElementIndex(serialDesc)) {
                -1 -> break@loop
                0 -> { movies = struct.decodeSerializableElement(serialDesc, 0, IxrivoListMutationRequest.lazyChildSerializers[0].value as KSerializer<List<MediaIdentityDto>>, movies); seen0 = (seen0 or 0x1) }
                1 -> { shows = struct.decodeSerializableElement(serialDesc, 1, IxrivoListMutationRequest.lazyChildSerializers[1].value as KSerializer<List<MediaIdentityDto>>, shows); seen0 = seen0 or 0x2 }
                else -> throw UnknownFieldException(idx) } }
            struct.endStructure(serialDesc)
            // The mask sits between the two lists in the constructor's argument order; a field
            // never read stays null.
            return IxrivoListMutationRequest(movies, seen0, shows)
        }

        override fun serialize(encoder: Encoder, value: IxrivoListMutationRequest) {
            val serialDesc = descriptor
            val output = encoder.beginStructure(serialDesc)
            // A null list does not equal an empty list, so only an empty list is skipped, and only
            // when the encoder is not set to encode defaults.
            val shouldWrite0 = output.shouldEncodeElementDefault(serialDesc, 0) || value.movies != emptyList<MediaIdentityDto>()
            if (shouldWrite0) output.encodeSerializableElement(serialDesc, 0, IxrivoListMutationRequest.lazyChildSerializers[0].value as KSerializer<List<MediaIdentityDto>>, value.movies)
            val shouldWrite1 = output.shouldEncodeElementDefault(serialDesc, 1) || value.shows != emptyList<MediaIdentityDto>()
            if (shouldWrite1) output.encodeSerializableElement(serialDesc, 1, IxrivoListMutationRequest.lazyChildSerializers[1].value as KSerializer<List<MediaIdentityDto>>, value.shows)
            output.endStructure(serialDesc)
        }
    }
