/*
 * Moshi adapter for the login response that records in a bitmask which of the three keys appeared.
 * When every key was read, it calls the normal constructor. Otherwise it calls Kotlin's
 * default-argument constructor and passes the mask, so omitted properties take their declared
 * defaults. That constructor is found by reflection once and cached. toJson always writes all
 * three keys, including null values.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class EmbyAuthResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EmbyAuthResult>() {

    /**
     * The index order sets the mask bits: User is bit 1, AccessToken is bit 2 and ServerId is bit
     * 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("User", "AccessToken", "ServerId")

    private val nullableEmbyUserDtoAdapter: JsonAdapter<EmbyUserDto?> = moshi.adapter(
        EmbyUserDto::class.java,
        emptySet(),
        "user"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "accessToken"
    )

    /**
     * Volatile, so a constructor found on one thread is visible to others. Two first calls may
     * each look it up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<EmbyAuthResult>? = null

    override fun fromJson(reader: JsonReader): EmbyAuthResult {
        // With all bits set, every parameter would use its default. Each key read clears its bit,
        // even when its value is null.
        var mask = -1
        var user: EmbyUserDto? = null
        var accessToken: String? = null
        var serverId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    user = nullableEmbyUserDtoAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    accessToken = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    serverId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -1 with bits 1, 2 and 4 cleared is -8, which means all three keys were read.
        if (mask == -8) {
            return EmbyAuthResult(user, accessToken, serverId)
        }

        val constructor = constructorRef ?: run {
            // This is the default-argument constructor's parameter list: the three properties,
            // then the int mask and a marker.
            val args = arrayOf<Class<*>>(EmbyUserDto::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER!!)
            val ctor: Constructor<EmbyAuthResult> = EmbyAuthResult::class.java.getDeclaredConstructor(*args)
            constructorRef = ctor
            ctor
        }

        // Example: if only AccessToken was read, mask is -1 and not 2, which is -3. Bits 1 and 4
        // stay set, so user and serverId get their defaults. The trailing null fills the marker
        // slot.
        return constructor.newInstance(user, accessToken, serverId, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: EmbyAuthResult?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("User")
        nullableEmbyUserDtoAdapter.toJson(writer, value.user)
        writer.name("AccessToken")
        nullableStringAdapter.toJson(writer, value.accessToken)
        writer.name("ServerId")
        nullableStringAdapter.toJson(writer, value.serverId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EmbyAuthResult)"
}
