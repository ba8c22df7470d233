package app.settings

import app.sync5.MediaIdentifiers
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
            4 -> (items.getOrNull(p1 as Int) as TraktCommentReview?)?.id
            5 -> (items.getOrNull(p1 as Int) as Video?)?.id
            // Kinds 2, 3, 6 and the last branch stand in left-out ListMapperPending.kt: their names are not in the build.
            else -> TODO("ListMapper kind $kind: see ListMapperPending.kt")
        }
    }
}
