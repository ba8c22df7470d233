// Only a frame for the kind-0 constructor and kind 0 of app.discover.DiscoverRowLambda (DiscoverRowLambda.kt) moved aside
// unchanged: kind 0 (an item selection in a catalog row) reads CatalogViewModel.metaRepository and MetaRepository.findMeta,
// which no file holds; the class, function and if lines around it are only a frame.
package app.discover

import app.home.HomeIconsAndDrag
import app.sync.MetaRepository
import com.sysalin.tv.domain.model.CatalogRow
import runtime.MutableState

class DiscoverRowLambdaPending {
    constructor(
        item: String,
        handler: Function1<String, Unit>,
        target: CatalogRow,
        holder: CatalogViewModel,
        extra: Function3<String, String, String, Unit>,
        state: MutableState<Any?>,
    ) : this(0, item, handler, target, holder, state, extra)

    fun invokePending(first: Any?, second: Any?, third: Any?): Any? {
        if (kind == 0) {
            val id = first as String
            val type = second as String
            val addonBaseUrl = third as String
            val initialId = item as String
            // The stored id is published to state and handler before the meta lookup runs.
            state.value = initialId
            (handler as Function1<String, Unit>).invoke(initialId)
            val row = target as CatalogRow
            val preview = row.items.firstOrNull { it.id == id }
            val repository = holder as CatalogViewModel
            // Repository meta wins over the row preview for the backdrop. Both may be null.
            val meta = ((repository.metaRepository as MetaRepository)).findMeta(type, id)
            val backdrop =
                meta?.backdropUrl
                    ?: preview?.backdropUrl
            // Primary is always overwritten, even with null. Secondary keeps its old value unless
            // the new backdrop is non-blank.
            HomeIconsAndDrag.primaryText = backdrop
            if (!backdrop.isNullOrBlank()) {
                HomeIconsAndDrag.secondaryText = backdrop
            }
            (extra as Function3<String, String, String, Unit>).invoke(id, type, addonBaseUrl)
            return Unit
        }
        return Unit
    }
}
