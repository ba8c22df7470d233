// Only a frame for kinds 2, 3, 6 and the last branch of app.settings.ListMapper (ListMapper.kt) moved aside unchanged: they
// need app.media.TitleEntry, app.ui.detail.CatalogKt.buildItemKey, MetaPreview.apiType/imdbId and Addon.supportsResource,
// which no built file holds; the function and when lines around them are only a frame.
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

/**
 * Maps one input according to kind. Kind 2 turns a TitleEntry into a media item, and the other
 * kinds turn an index into a list item's key.
 */
internal fun ListMapper.invokePending(p1: Any?): Any? {
        return when (kind) {
            2 -> {
                val (media, identifiers) = p1 as TitleEntry
                // Collections keep their own id. Otherwise the id becomes the first external id
                // that an addon in items serves meta for, checking addons in list order. Failing
                // that, it is the first id starting with tmdb:. For example, ids ["tt1", "tmdb:5"]
                // with no supporting addon give "tmdb:5". The media is unchanged when neither
                // matches.
                if (media.apiType != "collection") {
                    val externalIds = MediaIdentifiers.getExternalIds(identifiers)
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
                // getOrNull turns an index past the end into null instead of throwing. A preview
                // that is found is keyed by buildItemKey from the index, its id and its name.
                val index = p1 as Int
                (items.getOrNull(index) as MetaPreview?)?.let { CatalogKt.buildItemKey(index, it.id, it.name) }
            }
            6 -> {
                // Same lookup and key as kind 3.
                val index = p1 as Int
                (items.getOrNull(index) as MetaPreview?)?.let { CatalogKt.buildItemKey(index, it.id, it.name) }
            }
            else -> {
                // Any other kind reads a TrailerListItem and keys it on its preview's id and name.
                val index = p1 as Int
                (items.getOrNull(index) as TrailerListItem?)?.let { CatalogKt.buildItemKey(index, it.preview.id, it.preview.name) }
            }
        }
}
