/*
 * Converts BehaviorHintsDto to and from JSON for Moshi, where all nine properties are optional.
 * While reading, fromJson clears one bit of mask0 for each property it finds. If all nine were
 * present, it calls the normal constructor. Otherwise it finds the constructor that takes the nine
 * values plus an Int mask and a marker, caches it in constructorRef, and lets it apply defaults
 * for every bit still set. toJson writes all nine properties in declared order, whatever was
 * present when reading.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class BehaviorHintsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<BehaviorHintsDto>() {
    /**
     * The index of each name here is also its bit number in mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("notWebReady", "bingeGroup", "countryWhitelist", "proxyHeaders", "videoHash", "videoSize", "filename", "audioDelayMs", "audioDelayLanguage")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "notWebReady")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "bingeGroup")
    /**
     * The parameterized List<String> type makes each element of countryWhitelist go through a
     * string adapter.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java,
        ),
        emptySet(),
        "countryWhitelist",
    )
    private val nullableProxyHeadersDtoAdapter: JsonAdapter<ProxyHeadersDto?> = moshi.adapter(ProxyHeadersDto::class.java, emptySet(), "proxyHeaders")
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "videoSize")
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "audioDelayMs")
    /**
     * The field is volatile so a constructor cached by one thread is visible to other threads. Two
     * threads may both look it up before either stores it, and the later store simply replaces the
     * earlier one.
     */
    @Volatile
    private var constructorRef: Constructor<BehaviorHintsDto>? = null
    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(").append("BehaviorHintsDto").append(')') }
    override fun fromJson(reader: JsonReader): BehaviorHintsDto {
        var notWebReady: Boolean? = null
        var bingeGroup: String? = null
        var countryWhitelist: List<String>? = null
        var proxyHeaders: ProxyHeadersDto? = null
        var videoHash: String? = null
        var videoSize: Long? = null
        var filename: String? = null
        var audioDelayMs: Double? = null
        var audioDelayLanguage: String? = null
        // All 32 bits start set, and each property found clears its bit. For example, if only
        // bingeGroup and videoSize arrive, bits 1 (0x2) and 5 (0x20) are cleared, giving
        // 0xffffffdd.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    notWebReady = nullableBooleanAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // counts as present. Because the default is null as well, the result is the
                    // same either way.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    bingeGroup = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    countryWhitelist = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    proxyHeaders = nullableProxyHeadersDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    videoHash = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    videoSize = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    filename = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    audioDelayMs = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    audioDelayLanguage = nullableStringAdapter.fromJson(reader)
                    // Bit 8 is the highest one used, so bits 9 to 31 always stay set.
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                -1 -> {
                    // Unknown keys leave mask0 unchanged.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffe00 has bits 0 to 8 cleared and all higher bits set, which only happens when all
        // nine keys were read. Missing even one key, for example, leaves its bit set and takes the
        // else branch.
        if (mask0 == 0xfffffe00.toInt()) {
            return BehaviorHintsDto(notWebReady, bingeGroup, countryWhitelist, proxyHeaders, videoHash, videoSize, filename, audioDelayMs, audioDelayLanguage)
        } else {
            // Some properties were absent: the synthetic constructor applies their defaults from the mask.
            val localConstructor = constructorRef ?: BehaviorHintsDto::class.java.getDeclaredConstructor(
                *arrayOf<Class<*>>(
                    Boolean::class.javaObjectType,
                    String::class.java,
                    List::class.java,
                    ProxyHeadersDto::class.java,
                    String::class.java,
                    Long::class.javaObjectType,
                    String::class.java,
                    Double::class.javaObjectType,
                    String::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER!!
                )
            ).also { constructorRef = it }
            // The arguments must match the parameter types looked up above: the nine values in
            // declared order, then mask0, then null in the marker position. Any values left null
            // here for absent properties are replaced by the defaults the mask selects.
            return localConstructor.newInstance(notWebReady, bingeGroup, countryWhitelist, proxyHeaders, videoHash, videoSize, filename, audioDelayMs, audioDelayLanguage, mask0, null)
        }
    }
    override fun toJson(writer: JsonWriter, value_: BehaviorHintsDto?) {
        // A null DTO throws rather than writing JSON null, so nullable positions must be wrapped
        // with nullSafe().
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Properties that were absent when reading are written here with their default values, so
        // reading and then writing can add keys that the input did not have.
        writer.name("notWebReady")
        nullableBooleanAdapter.toJson(writer, value_.notWebReady)
        writer.name("bingeGroup")
        nullableStringAdapter.toJson(writer, value_.bingeGroup)
        writer.name("countryWhitelist")
        nullableListOfStringAdapter.toJson(writer, value_.countryWhitelist)
        writer.name("proxyHeaders")
        nullableProxyHeadersDtoAdapter.toJson(writer, value_.proxyHeaders)
        writer.name("videoHash")
        nullableStringAdapter.toJson(writer, value_.videoHash)
        writer.name("videoSize")
        nullableLongAdapter.toJson(writer, value_.videoSize)
        writer.name("filename")
        nullableStringAdapter.toJson(writer, value_.filename)
        writer.name("audioDelayMs")
        nullableDoubleAdapter.toJson(writer, value_.audioDelayMs)
        writer.name("audioDelayLanguage")
        nullableStringAdapter.toJson(writer, value_.audioDelayLanguage)
        writer.endObject()
    }
}
