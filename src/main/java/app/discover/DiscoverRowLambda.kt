package app.discover

import app.home.HomeIconsAndDrag
import app.settings.ComposeStateHolder
import app.settings.DeviceMemory
import app.settings.EnumItem
import app.settings.HomeViewModel
import app.settings.LayoutSettingsUiState
import app.sync.MetaRepository
import com.sysalin.tv.domain.model.CatalogRow
import focus.FocusRequester
import runtime.Composer
import runtime.ComposerImpl
import runtime.MutableState

/**
 * Kind 0 handles an item selection in a catalog row, and kind 1 draws a layout section. The public
 * constructors fix kind and argument types, and the casts in invoke rely on that.
 */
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

    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        // Kind 0 (an item selection in a catalog row) stands in left-out DiscoverRowLambdaPending.kt: CatalogViewModel
        // holds no metaRepository and MetaRepository no findMeta.
        if (kind == 0) TODO("DiscoverRowLambda kind 0: see DiscoverRowLambdaPending.kt")
        val composer = second as Composer
        // With changed = 16, the second shouldExecute argument is false. With 0 or 17, it is true.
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
