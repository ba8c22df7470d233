/*
 * Describes one media item with optional title, poster, year and runtime, plus an ids map of raw
 * JSON values. IxrivoMediaSerializer handles its encoding and reads child serializers from the
 * companion's childSerializers array, whose order matches the constructor's fields.
 */
package app.ixrivo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

@Serializable(with = IxrivoMediaSerializer::class)
data class IxrivoMedia(
    val title: String? = null,
    val poster: String? = null,
    val year: Int? = null,
    val runtime: Int? = null,
    val ids: Map<String, JsonElement> = emptyMap(),
) {
    /**
     * A secondary constructor for data without poster or runtime; both are set to null.
     */
    constructor(
        title: String?,
        year: Int?,
        ids: Map<String, JsonElement>,
    ) : this(
        title = title,
        poster = null,
        year = year,
        runtime = null,
        ids = ids,
    )

    /**
     * Each entry is lazy, so the ids serializer is built only on first use.
     */
    companion object {
        /** The child serializers IxrivoMediaSerializer reads; the ids' map is LazyValueFactory kind 3. */
        @Suppress("UNCHECKED_CAST")
        internal val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazyOf(String.serializer().nullable), lazyOf(String.serializer().nullable),
            lazyOf(Int.serializer().nullable), lazyOf(Int.serializer().nullable),
            lazy(LazyValueFactory(3)) as Lazy<KSerializer<*>>,
        )
    }
}
