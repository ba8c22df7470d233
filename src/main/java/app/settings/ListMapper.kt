package app.settings

import app.sync5.MediaIdentifiers
import app.media.TitleEntry
import app.ui.detail.CatalogKt
import app.ui.detail.TrailerListItem
import app.util2.AppUtils
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.TraktCommentReview
import com.sysalin.tv.domain.model.Video
import java.util.Locale

/** Maps a list element (or a text) to a value, selected by [kind]. */
@Suppress("UNCHECKED_CAST")
internal class ListMapper(private val items: List<Any?>, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Unlike the other index kinds, an index outside the list throws here.
            0 -> d2.i0_2.D((items[p1 as Int] as d2.z_2).a)
            // Lowercases with Locale.ROOT so the result does not depend on the device locale. Each
            // regex, in list order, replaces only its first match with a space. An empty list
            // gives just the lowercased text.
            1 -> (items as Iterable<Regex>).fold((p1 as String).lowercase(Locale.ROOT)) { text, re -> re.replaceFirst(text, " ") }
            2 -> {
                val (media, identifiers) = p1 as TitleEntry
                // Collections are returned unchanged.
                if (media.apiType != "collection") {
                    val externalIds = MediaIdentifiers.getExternalIds(identifiers)
                    // Takes the first external ID that any addon, in list order, supports for
                    // "meta". Otherwise it falls back to the first "tmdb:" ID, and with neither
                    // the media stays unchanged.
                    val sourceId = (items as Iterable<Addon>).firstNotNullOfOrNull { source: Addon ->
                        externalIds.firstOrNull { id ->
                            AppUtils.supportsResource(source, "meta", media.apiType, id)
                        }
                    } ?: externalIds.firstOrNull { it.startsWith("tmdb:") }
                    sourceId?.let { id -> media.copy(id = id, imdbId = identifiers.imdbId) } ?: media
                } else {
                    media
                }
            }
            3 -> {
                // An index outside the list yields null instead of throwing.
                val index = p1 as Int
                (items.getOrNull(index) as MetaPreview?)?.let { CatalogKt.buildItemKey(index, it.id, it.name) }
            }
            4 -> (items.getOrNull(p1 as Int) as TraktCommentReview?)?.id
            5 -> (items.getOrNull(p1 as Int) as Video?)?.id
            6 -> {
                val index = p1 as Int
                (items.getOrNull(index) as MetaPreview?)?.let { CatalogKt.buildItemKey(index, it.id, it.name) }
            }
            else -> {
                val index = p1 as Int
                (items.getOrNull(index) as TrailerListItem?)?.let { CatalogKt.buildItemKey(index, it.preview.id, it.preview.name) }
            }
        }
    }
}
