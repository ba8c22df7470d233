package app.settings

import com.sysalin.tv.domain.model.TmdbCollectionMediaType

/**
 * A choice's press: hands its fixed value to [callback]. Kind 29 is the collection editor's movie
 * chip (MediaTypeOptionsLambda), which picks the movie media type; it is the only kind called.
 */
class SettingsSelectionCallback(private val kind: Int, private val callback: (Any?) -> Unit) : () -> Unit {
    override fun invoke() {
        when (kind) {
            29 -> callback(TmdbCollectionMediaType.MOVIE)
        }
    }
}
