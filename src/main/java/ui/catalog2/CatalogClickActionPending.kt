// Only a frame for kind 2 of ui.catalog2.CatalogClickAction (CatalogClickAction.kt) moved aside
// unchanged: it needs CatalogSection (see leftout.txt); the function and when lines around it are
// only a frame.
package ui.catalog2

import app.catalog.CatalogSection
import com.sysalin.tv.domain.model.MetaPreview

@Suppress("UNCHECKED_CAST")
internal fun CatalogClickAction.invokePending(target: Any, source: Any) {
        when (kind) {
            2 -> {
                val section = source as CatalogSection
                (callback as Function2<Any?, Any?, Any?>)
                    .invoke(target as MetaPreview, section.row.addonBaseUrl)
            }
        }
}
