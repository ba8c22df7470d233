/*
 * Maps one untyped value to another by a fixed variant number given at construction. Some variants
 * normalize strings or build keys and labels. Some configure a builder, a focus scope or a drawing
 * layer in place. Many only check the value's type and return Unit. Variant 24 hands a new
 * variant-25 instance to the value it receives, so those two work as a pair.
 */
package app.ui.detail

import androidx.compose.ui.focus.FocusRequester
import app.graphics.g_2
import b2.t_2
import com.sysalin.tv.domain.model.LibraryListPrivacy
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.MetaTrailer
import dd.j_2
import e3.d0_2
import grid2.w_2
import java.util.Locale
import w2.l0_2
import app.home.CollectionFolderItem
import app.home.CollectionHeaderItem
import app.home.ContentItem
import app.home.DetailColors
import app.home.DividerItem
import app.home.EpisodeVideo
import app.home.HeroItem
import app.home.HomeListItem
import app.home.ItemAction
import app.home.SeeAllItem

internal class MetaMappingLambda(private val variant: Int) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        return when (variant) {
            0 -> {
                // Variant 0 trims and then lowercases with Locale.ROOT, so the result does not
                // depend on the device locale; " Drama " becomes "drama" and null becomes an empty
                // string.
                val normalized = (value as String?)?.trim()
                normalized?.lowercase(Locale.ROOT) ?: ""
            }
            1 -> {
                // This and the other cast-only variants return Unit and throw ClassCastException
                // when the value has another type.
                value as d0_2
                Unit
            }
            2 -> {
                value as MetaTrailer
                Unit
            }
            3 -> {
                // Variant 3 turns on ignoreUnknownKeys and encodeDefaults and turns off explicitNulls.
                // Variant 27 below sets only ignoreUnknownKeys.
                val builder = value as j_2
                builder.ignoreUnknownKeys = true
                builder.explicitNulls = false
                builder.encodeDefaults = true
                Unit
            }
            4, 5, 6 -> {
                value as Long
                Unit
            }
            7 -> {
                val video = value as EpisodeVideo
                datetime.ImageUrls.tmdbThumbnail(video.thumbnail)
            }
            // Variants 8 and 12 return the pair's second element, and variants 9 and 13 return a
            // fixed type string for its first.
            8, 12 -> {
                (value as Pair<*, *>).second
            }
            9, 13 -> {
                // A null first element, or any HomeListItem subtype not listed, ends in
                // NoWhenBranchMatchedException, so a new subtype needs its own string here.
                when ((value as Pair<*, *>).first as HomeListItem?) {
                    is HeroItem -> "hero"
                    is DividerItem -> "divider"
                    is ContentItem -> "content"
                    is SeeAllItem -> "see_all"
                    is CollectionHeaderItem -> "collection_header"
                    is CollectionFolderItem -> "collection_folder"
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            10, 11 -> {
                value as w_2
                g0.c_2(d7.a_2.G(w_2.b))
            }
            14, 15, 16 -> {
                value as Long
                Unit
            }
            17 -> {
                (value as LibraryListTab).key
            }
            18 -> {
                val preview = value as MetaPreview
                u.c1_2.D(preview.apiType, ":", preview.id)
            }
            19, 20, 21 -> {
                value as ItemAction
                Unit
            }
            22 -> {
                value as String
                Unit
            }
            23 -> {
                value as d0_2
                Unit
            }
            24 -> {
                (value as g_2).b(MetaMappingLambda(25))
            }
            25 -> {
                val layer = value as l0_2
                layer.a()
                f2.d_2.x0(layer, DetailColors.scrim, 0L, layer.c.d(), 0.0f, null, null, 0, 122)
                Unit
            }
            26 -> {
                val focusProperties = value as t_2
                val requester = FocusRequester.c
                // The same requester, FocusRequester.c, is passed to both b and a.
                focusProperties.b(requester)
                focusProperties.a(requester)
                Unit
            }
            27 -> {
                val builder = value as j_2
                builder.ignoreUnknownKeys = true
                Unit
            }
            // Variant 28 returns the privacy value's name; any variant outside 0 to 28 reaches the
            // last branch and returns a LibraryListTab key, like variant 17.
            28 -> {
                (value as LibraryListPrivacy).name
            }
            else -> {
                (value as LibraryListTab).key
            }
        }
    }
}
