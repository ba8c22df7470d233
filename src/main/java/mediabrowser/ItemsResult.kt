/*
 * Holds one page of MediaSource items and an optional total record count. ItemsResultSerializer
 * reads and writes it and takes its list serializer from the companion below.
 */
package mediabrowser

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

/**
 * Both fields have defaults, so a payload that lacks either one still decodes.
 */
@Serializable(with = ItemsResultSerializer::class)
internal data class ItemsResult(
    @SerialName("Items") val items: List<MediaSource> = emptyList(),
    @SerialName("TotalRecordCount") val totalRecordCount: Int? = null
) {
    companion object {
        /** Child serializers resolved on first use; only the list element needs one. */
        internal val lazySerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(MediaSource.serializer()) },
            null
        )
    }
}
