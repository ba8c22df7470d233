/*
 * Serves two unrelated callbacks through one three-argument function, picked by which constructor
 * was used. The String constructor (kind 0) handles an item selection: it records the item,
 * notifies a handler, finds a backdrop from meta or the row preview, caches it, then forwards the
 * id, type and base URL. The EnumItem constructor (kind 1) is a composable body that draws a
 * layout settings section or skips it.
 */
package app.discover

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.home.HomeIconsAndDrag
import app.settings.ComposeStateHolder
import app.settings.DeviceMemory
import app.settings.EnumItem
import app.settings.HomeViewModel
import app.settings.LayoutSettingsUiState
import app.sync.MetaRepository
import com.sysalin.tv.domain.model.CatalogRow
import focus.FocusRequester
import runtime.ComposerImpl

class DiscoverRowLambda private constructor(
    private val kind: Int,
    private val item: Any?,
    private val handler: Any?,
    private val target: Any?,
    private val holder: Any?,
    private val state: MutableState<Any?>,
    private val extra: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    constructor(
        item: EnumItem,
        handler: HomeViewModel,
        target: FocusRequester,
        holder: FocusRequester,
        state: MutableState<Any?>,
        extra: MutableState<Any?>,
    ) : this(1, item, handler, target, holder, state, extra)

    constructor(
        item: String,
        handler: Function1<String, Unit>,
        target: CatalogRow,
        holder: CatalogViewModel,
        extra: Function3<String, String, String, Unit>,
        state: MutableState<Any?>,
    ) : this(0, item, handler, target, holder, state, extra)

    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        if (kind == 0) {
            val id = first as String
            val type = second as String
            val addonBaseUrl = third as String
            val initialId = item as String
            // The stored item, not the incoming id, becomes the state value and is passed to the
            // handler.
            state.value = initialId
            (handler as Function1<String, Unit>).invoke(initialId)
            val row = target as CatalogRow
            val preview = row.items.firstOrNull { it.id == id }
            val repository = holder as CatalogViewModel
            val meta = ((repository.metaRepository as MetaRepository)).findMeta(type, id)
            // Meta from the repository wins over the row's preview item; both may be null, leaving
            // the backdrop null.
            val backdrop =
                meta?.backdropUrl
                    ?: preview?.backdropUrl
            // The primary cache is always overwritten, even with null, while the secondary one
            // keeps its last value unless the new backdrop is non-blank.
            HomeIconsAndDrag.cachedPrimary = backdrop
            if (!backdrop.isNullOrBlank()) {
                HomeIconsAndDrag.cachedSecondary = backdrop
            }
            (extra as Function3<String, String, String, Unit>).invoke(id, type, addonBaseUrl)
            return Unit
        }
        // Kind 1 reads the second argument as the composer and the third as its changed bit mask.
        val composer = second as Composer
        val changed = (third as Number).toInt()
        val composerImpl = composer as ComposerImpl
        // Draws the section content unless the composer can skip this group.
        if (composerImpl.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            DeviceMemory.layoutSection(
                (item as EnumItem),
                state.value as LayoutSettingsUiState,
                (extra as MutableState<ComposeStateHolder>).value,
                (handler as HomeViewModel),
                (target as FocusRequester),
                (holder as FocusRequester),
                composer,
                221184,
            )
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }
}
