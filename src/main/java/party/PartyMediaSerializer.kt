/*
 * Converts PartyMedia to and from kotlinx.serialization formats by hand, using thirteen elements
 * indexed 0 to 12. The descriptor, childSerializers, deserialize and serialize all rely on that
 * same index order, so adding, removing or reordering a field means changing all four together.
 * Decoding accepts elements in any order, requires type, meta_id and meta_type, and fills every
 * other field from its constructor default. Encoding always writes the three required elements and
 * writes the others only when they differ from their default or the format asks for defaults.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package party

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

public object PartyMediaSerializer : GeneratedSerializer<PartyMedia> {
  /**
   * The 13 passed here is the element count and must equal the number of addElement calls below.
   * The order of those calls fixes each element's index.
   */
  public override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.sysalin.tv.core.party.PartyMedia", this, 13).apply {
    // Indices 0 to 2 are not optional, which is why deserialize tracks them with the bitmask
    // checked after the loop.
    addElement("type", isOptional = false)
    addElement("meta_id", isOptional = false)
    addElement("meta_type", isOptional = false)
    // Indices 3 to 12 may be absent from the input, because PartyMedia gives each of them a
    // default.
    addElement("video_id", isOptional = true)
    addElement("season", isOptional = true)
    addElement("episode", isOptional = true)
    addElement("title", isOptional = true)
    addElement("episode_title", isOptional = true)
    addElement("description", isOptional = true)
    addElement("poster", isOptional = true)
    addElement("background", isOptional = true)
    addElement("logo", isOptional = true)
    addElement("source", isOptional = true)
  }

  /**
   * Lists one serializer per element index, in descriptor order. Title at index 6 is a
   * non-nullable string because its default is an empty string rather than null.
   */
  public override fun childSerializers(): Array<KSerializer<*>> =
      arrayOf(
          StringSerializer,
          StringSerializer,
          StringSerializer,
          StringSerializer.nullable,
          IntSerializer.nullable,
          IntSerializer.nullable,
          StringSerializer,
          StringSerializer.nullable,
          StringSerializer.nullable,
          StringSerializer.nullable,
          StringSerializer.nullable,
          StringSerializer.nullable,
          PartySourceSerializer.nullable,
      )

  /**
   * Every local starts as null so the code can tell afterwards which elements the input never
   * contained.
   */
  public override fun deserialize(decoder: Decoder): PartyMedia = decoder.decodeStructure(descriptor, fun CompositeDecoder.(): PartyMedia {
    var type: String? = null
    var metaId: String? = null
    var metaType: String? = null
    var videoId: String? = null
    var season: Int? = null
    var episode: Int? = null
    var title: String? = null
    var episodeTitle: String? = null
    var description: String? = null
    var poster: String? = null
    var background: String? = null
    var logo: String? = null
    var source: PartySource? = null
    // decodeElementIndex yields indices in the order the input holds them, or DECODE_DONE at the
    // end. If a key repeats, the later value overwrites the earlier one.
    loop@while(true) {
      // Any index outside 0 to 12 ends decoding with UnknownFieldException.
      when(val index = decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> {
          break@loop
        }
        0 -> {
          type = decodeStringElement(descriptor, 0)
        }
        1 -> {
          metaId = decodeStringElement(descriptor, 1)
        }
        2 -> {
          metaType = decodeStringElement(descriptor, 2)
        }
        3 -> {
          // The current value is passed as the previous value for this element, so a repeated key
          // is decoded with the earlier result available.
          videoId = decodeNullableSerializableElement(descriptor, 3, StringSerializer,
              videoId)
        }
        4 -> {
          season = decodeNullableSerializableElement(descriptor, 4, IntSerializer, season)
        }
        5 -> {
          episode = decodeNullableSerializableElement(descriptor, 5, IntSerializer,
              episode)
        }
        6 -> {
          // If title is absent it stays null here and becomes an empty string in the constructor
          // call below.
          title = decodeStringElement(descriptor, 6)
        }
        7 -> {
          episodeTitle = decodeNullableSerializableElement(descriptor, 7, StringSerializer,
              episodeTitle)
        }
        8 -> {
          description = decodeNullableSerializableElement(descriptor, 8, StringSerializer,
              description)
        }
        9 -> {
          poster = decodeNullableSerializableElement(descriptor, 9, StringSerializer,
              poster)
        }
        10 -> {
          background = decodeNullableSerializableElement(descriptor, 10, StringSerializer,
              background)
        }
        11 -> {
          logo = decodeNullableSerializableElement(descriptor, 11, StringSerializer, logo)
        }
        12 -> {
          source = decodeNullableSerializableElement(descriptor, 12, PartySourceSerializer,
              source)
        }
        else -> throw UnknownFieldException(index)
      }
    }
    // Only the three required fields are checked. An absent optional field simply keeps its null
    // local and falls back to the default below.
    if (type == null || metaId == null || metaType == null) {
      // The first three elements are required; report which of them were absent
      val seen = (if (type != null) 1 else 0) or (if (metaId != null) 2 else 0) or
          (if (metaType != null) 4 else 0)
      // Bit 0 stands for type, bit 1 for meta_id and bit 2 for meta_type, and 7 means all three
      // are required. For example, input with type and meta_type but no meta_id gives seen = 1 or
      // 4 = 5, so meta_id is reported missing.
      throwMissingFieldException(seen, 7, descriptor)
    }
    // The !! operators cannot throw, because the check above throws whenever any of the three is
    // null.
    return PartyMedia(
      type = type!!,
      metaId = metaId!!,
      metaType = metaType!!,
      videoId = videoId,
      season = season,
      episode = episode,
      title = title ?: "",
      episodeTitle = episodeTitle,
      description = description,
      poster = poster,
      background = background,
      logo = logo,
      source = source,
    )
  })

  /**
   * The three required elements are written unconditionally and in index order.
   */
  public override fun serialize(encoder: Encoder, `value`: PartyMedia): Unit =
      encoder.encodeStructure(descriptor, fun CompositeEncoder.() {
    encodeStringElement(descriptor, 0, value.type)
    encodeStringElement(descriptor, 1, value.metaId)
    encodeStringElement(descriptor, 2, value.metaType)
    // shouldEncodeElementDefault is true only when the format is set to encode defaults. Otherwise
    // a null videoId writes no video_id key at all, and decoding turns that absence back into
    // null.
    if(shouldEncodeElementDefault(descriptor, 3) || value.videoId != null) {
      encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.videoId)
    }
    if(shouldEncodeElementDefault(descriptor, 4) || value.season != null) {
      encodeNullableSerializableElement(descriptor, 4, IntSerializer, value.season)
    }
    if(shouldEncodeElementDefault(descriptor, 5) || value.episode != null) {
      encodeNullableSerializableElement(descriptor, 5, IntSerializer, value.episode)
    }
    // The test compares against an empty string because that is title's default, so an empty title
    // is omitted and decodes back to an empty string.
    if(shouldEncodeElementDefault(descriptor, 6) || value.title != "") {
      encodeStringElement(descriptor, 6, value.title)
    }
    if(shouldEncodeElementDefault(descriptor, 7) || value.episodeTitle != null) {
      encodeNullableSerializableElement(descriptor, 7, StringSerializer, value.episodeTitle)
    }
    if(shouldEncodeElementDefault(descriptor, 8) || value.description != null) {
      encodeNullableSerializableElement(descriptor, 8, StringSerializer, value.description)
    }
    if(shouldEncodeElementDefault(descriptor, 9) || value.poster != null) {
      encodeNullableSerializableElement(descriptor, 9, StringSerializer, value.poster)
    }
    if(shouldEncodeElementDefault(descriptor, 10) || value.background != null) {
      encodeNullableSerializableElement(descriptor, 10, StringSerializer, value.background)
    }
    if(shouldEncodeElementDefault(descriptor, 11) || value.logo != null) {
      encodeNullableSerializableElement(descriptor, 11, StringSerializer, value.logo)
    }
    if(shouldEncodeElementDefault(descriptor, 12) || value.source != null) {
      encodeNullableSerializableElement(descriptor, 12, PartySourceSerializer, value.source)
    }
  })
}
