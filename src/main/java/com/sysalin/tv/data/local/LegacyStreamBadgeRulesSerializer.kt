/*
 * Reads and writes LegacyStreamBadgeRules with kotlinx.serialization as a structure of three
 * optional elements: a sourceUrl string, a filters list and a groups list. Decoding accepts the
 * elements in any order and any subset of them, and records which ones arrived in a bitmask.
 * Encoding leaves out an element that equals its empty default unless the format asks for
 * defaults. The list serializers come from LegacyStreamBadgeRules.childSerializers by element
 * position, so the descriptor indices, that array and the mask bits must stay aligned.
 */
package com.sysalin.tv.data.local

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object LegacyStreamBadgeRulesSerializer : GeneratedSerializer<LegacyStreamBadgeRules> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.sysalin.tv.data.local.LegacyStreamBadgeRules",
            this,
            3,
        ).apply {
            // The true flag marks each element optional. Indices 0, 1 and 2 follow the order of
            // these calls, and decodeElementIndex returns those indices.
            addElement("sourceUrl", true)
            addElement("filters", true)
            addElement("groups", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Entry 0 is never read, because sourceUrl always uses StringSerializer. Only entries 1
        // and 2 are unwrapped through value and cast.
        val generated = LegacyStreamBadgeRules.childSerializers
        return arrayOf(
            StringSerializer,
            generated[1].value as kotlinx.serialization.KSerializer<*>,
            generated[2].value as kotlinx.serialization.KSerializer<*>,
        )
    }

    override fun deserialize(decoder: Decoder): LegacyStreamBadgeRules {
        val descriptor = descriptor
        val dec = decoder.beginStructure(descriptor)
        val generated = LegacyStreamBadgeRules.childSerializers

        // Bit 1 is sourceUrl, bit 2 is filters and bit 4 is groups. For example, input with
        // sourceUrl and groups gives 1 or 4 = 5.
        var seen1 = 0
        var index1: String? = null
        var index2: List<LegacyStreamBadgeRuleEntry>? = null
        var index3: List<LegacyStreamBadgeRuleGroup>? = null

        var keepGoing = true
        // The loop ends only when decodeElementIndex returns -1. A key that appears again is
        // decoded again, with the earlier list passed as previousValue.
        while (keepGoing) {
            val fieldIndex = dec.decodeElementIndex(descriptor)
            when (fieldIndex) {
                -1 -> keepGoing = false
                0 -> {
                    index1 = dec.decodeStringElement(descriptor, 0)
                    seen1 = seen1 or 1
                }
                1 -> {
                    index2 = dec.decodeSerializableElement(
                        descriptor = descriptor,
                        index = 1,
                        deserializer = generated[1].value as kotlinx.serialization.KSerializer<List<LegacyStreamBadgeRuleEntry>?>,
                        previousValue = index2,
                    )
                    seen1 = seen1 or 2
                }
                2 -> {
                    index3 = dec.decodeSerializableElement(
                        descriptor = descriptor,
                        index = 2,
                        deserializer = generated[2].value as kotlinx.serialization.KSerializer<List<LegacyStreamBadgeRuleGroup>?>,
                        previousValue = index3,
                    )
                    seen1 = seen1 or 4
                }
                else -> throw UnknownFieldException(fieldIndex)
            }
        }

        // The structure is closed before the object is built, so the decoder finishes reading
        // first.
        dec.endStructure(descriptor)
        // Elements that were not decoded are passed as null here. The seen1 mask tells the
        // constructor which arguments were really read.
        return LegacyStreamBadgeRules(
            seen1 = seen1,
            sourceUrl = index1,
            filters = index2,
            groups = index3,
        )
    }

    override fun serialize(encoder: Encoder, value: LegacyStreamBadgeRules) {
        val descriptor = descriptor
        val enc: CompositeEncoder = encoder.beginStructure(descriptor)
        val generated = LegacyStreamBadgeRules.childSerializers

        // Each element is written if the format encodes defaults or the value differs from its
        // default.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.sourceUrl != "") {
            enc.encodeStringElement(descriptor, 0, value.sourceUrl)
        }
        // Lists are compared by content, so any empty filters list is skipped unless defaults are
        // requested. A list with one entry is always written.
        if (enc.shouldEncodeElementDefault(descriptor, 1) ||
            value.filters != emptyList<LegacyStreamBadgeRuleEntry>()
        ) {
            enc.encodeSerializableElement(
                descriptor = descriptor,
                index = 1,
                serializer = generated[1].value as kotlinx.serialization.KSerializer<List<LegacyStreamBadgeRuleEntry>>,
                value = value.filters,
            )
        }
        if (enc.shouldEncodeElementDefault(descriptor, 2) ||
            value.groups != emptyList<LegacyStreamBadgeRuleGroup>()
        ) {
            enc.encodeSerializableElement(
                descriptor = descriptor,
                index = 2,
                serializer = generated[2].value as kotlinx.serialization.KSerializer<List<LegacyStreamBadgeRuleGroup>>,
                value = value.groups,
            )
        }
        enc.endStructure(descriptor)
    }
}
