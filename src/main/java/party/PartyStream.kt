package party

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/** A playable stream shared with the party. */
@Serializable(with = PartyStreamSerializer::class)
data class PartyStream(
    /** Key identifying the stream's media. */
    val mediaKey: String,
    /** Playable URL. */
    val url: String,
    /** Request headers for the stream. */
    val headers: Map<String, String> = emptyMap(),
    /** Response headers reported for the stream. */
    val responseHeaders: Map<String, String> = emptyMap(),
    /** Label shown for the stream. */
    val name: String? = null,
    /** Secondary line. */
    val description: String? = null,
    /** Add-on that produced the stream. */
    val addonName: String = "",
    /** Id of the add-on that produced the stream. */
    val addonId: String = "",
    /** Provider/add-on logo URL. */
    val addonLogo: String? = null,
    /** Original filename, when the provider reports one. */
    val filename: String? = null,
    /** Original size in bytes, when the provider reports one. */
    val videoSize: Long? = null,
    /** Add-on binge group. */
    val bingeGroup: String? = null,
    val streamType: String? = null,
    val badges: List<String> = emptyList(),
) {
    companion object {
        /** The serializers of element i that PartyStreamSerializer shares: the header maps (2, 3) and the badges (13), built once on first use. */
        internal val childSerializers: Array<Lazy<KSerializer<*>>?> = arrayOfNulls<Lazy<KSerializer<*>>>(14).also {
            it[2] = lazy { MapSerializer(String.serializer(), String.serializer()) }
            it[3] = lazy { MapSerializer(String.serializer(), String.serializer()) }
            it[13] = lazy { ListSerializer(String.serializer()) }
        }
    }
}
