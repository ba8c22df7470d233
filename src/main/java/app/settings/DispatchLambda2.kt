/*
 * Two-argument function that ignores its first argument and maps the second, by kind, to a key or
 * a constant, such as an id or a theme name.
 */
package app.settings

import com.sysalin.tv.data.remote.supabase.AvatarCatalogItem
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.MetaPreview
import app.metadata.CatalogEntry

internal class DispatchLambda2(private val kind: Int) : (Any?, Any?) -> Any? {
    constructor(p: Int, kind: Int) : this(kind)
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        4 -> (p2 as AppTheme).name
        // Kind 11 builds a combined key from the addon and catalog ids, so addon "a" with catalog
        // "b" gives "a_b".
        11 -> { val (addon, catalog) = p2 as CatalogEntry
            "${addon.id}_${catalog.id}"
        }
        12 -> (p2 as MetaPreview).id
        26 -> null
        27 -> false
        28 -> Unit
        // Kinds 0-3, 5-10 and 13-25 stand in left-out DispatchLambda2Pending.kt: they need names
        // that are not in the build.
        0, 1, 2, 3, 5, 6, 7, 8, 9, 10, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25 -> TODO("DispatchLambda2 kind $kind: see DispatchLambda2Pending.kt")
        else -> (p2 as AvatarCatalogItem).id
    }
}
