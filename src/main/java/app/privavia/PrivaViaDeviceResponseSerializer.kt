/*
 * Converts PrivaViaDeviceResponse to and from a six-element structure keyed by snake_case names
 * such as device_code and expires_in. Every element is optional: the four strings and the Long may
 * be null, and interval is a non-null Int with a default of 5. Serializing writes an element only
 * when it differs from its default or the encoder asks for defaults. Deserializing starts every
 * value at its default and overwrites only the elements present, so no element is ever reported
 * missing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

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
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object PrivaViaDeviceResponseSerializer : GeneratedSerializer<PrivaViaDeviceResponse> {
    /**
     * Element order fixes the indices 0 to 5 used by serialize, deserialize and childSerializers,
     * so reordering one element must be done in all three places.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.sysalin.tv.data.privavia.PrivaViaDeviceResponse", this, 6).also {
        it.addElement("device_code", true)
        it.addElement("user_code", true)
        it.addElement("verification_uri", true)
        it.addElement("verification_uri_complete", true)
        it.addElement("expires_in", true)
        it.addElement("interval", true)
    }
    /**
     * Nullable serializers mark the first five elements as accepting null; interval's
     * IntSerializer is not nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        LongSerializer.nullable,
        IntSerializer
    )
    override fun serialize(encoder: Encoder, value: PrivaViaDeviceResponse) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        // A null field equals its default, so it is skipped. With a format that encodes defaults,
        // such as Json with encodeDefaults, it is written as an explicit null instead.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.deviceCode != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.deviceCode)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.userCode != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.userCode)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || value.verificationUri != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.verificationUri)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || value.verificationUriComplete != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.verificationUriComplete)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 4) || value.expiresIn != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 4, LongSerializer, value.expiresIn)
        }
        // Example: interval 5 is left out under default settings and reads back as 5, while
        // interval 10 is written as 10.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 5) || value.interval != 5) {
            compositeEncoder.encodeIntElement(descriptor, 5, value.interval)
        }
        compositeEncoder.endStructure(descriptor)
    }
    override fun deserialize(decoder: Decoder): PrivaViaDeviceResponse {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        var deviceCode: String? = null
        var userCode: String? = null
        var verificationUri: String? = null
        var verificationUriComplete: String? = null
        var expiresIn: Long? = null
        // An absent interval keeps the default of 5
        var interval = 5
        var decodingFinished = true
        while (decodingFinished) {
            // -1 ends the loop, and any index outside 0 to 5 throws UnknownFieldException.
            when (val decodeElementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                -1 -> decodingFinished = false
                // Each element's previous value is passed in, so for a repeated key the format
                // decides whether to replace or merge.
                0 -> deviceCode = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, StringSerializer, deviceCode)
                1 -> userCode = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, StringSerializer, userCode)
                2 -> verificationUri = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer, verificationUri)
                3 -> verificationUriComplete = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, StringSerializer, verificationUriComplete)
                4 -> expiresIn = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, LongSerializer, expiresIn)
                5 -> interval = compositeDecoder.decodeIntElement(descriptor, 5)
                else -> throw UnknownFieldException(decodeElementIndex)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Fields not found in the input reach the constructor as null, or as 5 for interval.
        return PrivaViaDeviceResponse(deviceCode = deviceCode, userCode = userCode, verificationUri = verificationUri, verificationUriComplete = verificationUriComplete, expiresIn = expiresIn, interval = interval)
    }
}
