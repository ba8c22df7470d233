/*
 * Renders one catalog row of the detail screen as the body of a lazy list item. Invoke first works
 * out which FocusRequester the row should get. It then derives the collection value, the count and
 * the display flag from the shared display mode state, and wraps the many shared states and
 * callbacks into remembered handler objects. Everything then goes to CatalogRow. The constructor's
 * states are shared with whatever built this item and are read again on every recomposition.
 */
package app.ui.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.LifecycleOwner
import app.sync.KeyedLookupFunction
import com.sysalin.tv.domain.model.Meta
import app.settings.CallbackAdapter
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.CoroutineScope
import app.di.StateSetter

class CatalogSectionItem(
    val title: String?,
    val fallbackTitle: String,
    val itemSize: Int,
    val isLandscape: Boolean,
    val tabFocusA: FocusRequester,
    val tabFocusB: FocusRequester,
    val tabFocusC: FocusRequester,
    val tabFocusD: FocusRequester,
    val focusRequester: FocusRequester?,
    val fallbackFocusRequester: FocusRequester,
    val isLoading: Boolean,
    val meta: Meta,
    val items: List<*>,
    val listState: LazyListState,
    val titleFocus: FocusRequester,
    val selectedKey: MutableState<String?>,
    val stateA: MutableIntState,
    val stateB: MutableIntState,
    val flag1: MutableState<Boolean>,
    val displayMode: MutableState<CompanyDisplayMode?>,
    val flag2: MutableState<Boolean>,
    val flag3: MutableState<Boolean>,
    val flag4: MutableState<Boolean>,
    val valueState: MutableState<String?>,
    val flag5: MutableState<Boolean>,
    val counterC: MutableIntState,
    val counterD: MutableIntState,
    val flag6: MutableState<Boolean>,
    val onItemClick: Function0<Unit>,
    val scrollState: LazyListState,
    val scope: kotlinx.coroutines.CoroutineScope,
    val lifecycleOwner: LifecycleOwner,
    val onItemSelected: Function3<*, *, *, *>,
    val onPress: Function1<*, *>,
    val lookupMap: Map<*, *>,
    val selectedTab: MutableState<CatalogTab>,
    val primaryState: MutableIntState,
    val secondaryState: MutableIntState,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        // A null title falls back to fallbackTitle, and itemSize is handed on as a Float.
        val titleValue = title ?: fallbackTitle
        val size = itemSize.toFloat()
        // Starts from the supplied requester; in portrait, fallbackFocusRequester is swapped in
        // only when that requester is null.
        var focus: FocusRequester? = focusRequester
        if (isLandscape) {
            // In landscape the focus target follows the selected tab
            when (selectedTab.value.ordinal) {
                0 -> focus = tabFocusA
                1 -> focus = tabFocusD
                2 -> focus = tabFocusB
                3 -> focus = tabFocusC
                else -> if (focus == null) focus = fallbackFocusRequester
            }
        } else if (focus == null) {
            focus = fallbackFocusRequester
        }
        val loading = isLoading
        // The value reaches the row only when not loading and the mode is COLLECTION, so a
        // COLLECTION row that is still loading gets null.
        val value = if (!loading && displayMode.value == CompanyDisplayMode.COLLECTION) {
            valueState.value
        } else {
            null
        }
        val displayValue = displayMode.value
        // Outside COLLECTION mode the count is forced to 0; for example, counterC at 7 with
        // another mode still passes 0.
        val count = if (displayValue == CompanyDisplayMode.COLLECTION) counterC.intValue else 0
        // True for any non-null mode other than COLLECTION; a null mode yields false.
        val hasDisplay = displayMode.value != null && displayMode.value != CompanyDisplayMode.COLLECTION
        val value2 = selectedKey.value
        val id = meta.id
        // Each remember is keyed so the handler instance survives recomposition and is rebuilt
        // only when one of the listed keys changes.
        val function = remember(selectedKey) { StateSetter(29, selectedKey) }
        val function2 = remember(stateA, stateB, flag1, displayMode, flag2, flag3, flag4, valueState, flag5, counterC, counterD, flag6, onItemClick) {
            DeferredAction(onItemClick, stateA, stateB, flag1, displayMode, flag2, flag3, flag4, valueState, flag5, counterC, counterD, flag6, 2)
        }
        val function3 = remember(scrollState, scope) { ItemClickHandler(scrollState, scope, primaryState, secondaryState, 0) }
        // The action handler captures the same mode and flag states as the click handler, plus
        // counterC and lifecycleOwner, so both act on one shared set of state.
        val function5 = remember(stateA, scrollState, stateB, flag6, lifecycleOwner, counterC, displayMode, flag2, flag3, flag4, valueState, flag5, onItemSelected) {
            ItemActionHandler(onItemSelected, lifecycleOwner, scrollState, stateA, stateB, flag6, counterC, displayMode, flag2, flag3, flag4, valueState, flag5, 0)
        }
        val function7 = remember(onPress) { CallbackAdapter(18, onPress) }
        val function8 = remember(lookupMap) { KeyedLookupFunction(lookupMap, 5) }
        CatalogRow(items, listState, titleValue, size, focus, titleFocusRequester = titleFocus, selectedValue = value, collectionCount = count, hasDisplayMode = hasDisplay, selectedKey = value2, onKeySelected = function, onItemClick = function2, onScrollRequest = function3, onItemAction = function5, onLongPress = function7, onLookup = function8, metaId = id)
    }
}
