/*
 * Supplies the per-index content for a lazy list or grid, and the constructor used fixes the mode.
 * invoke branches on that mode and casts the shared fields back to the types that constructor
 * stored. Each call reads the item at the given index and works out its selection and initial
 * focus. It wraps both callbacks in remembered adapters and passes everything to a row or cell
 * renderer.
 */
package app.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import app.settings.IndexedLambdaAdapter
import app.ui2.AvatarPickerItem
import com.sysalin.tv.data.remote.supabase.AvatarCatalogItem

// Lazy list/grid item content: mode 0 renders a track row, mode 1 an avatar cell.
class AvatarPickerContent : @Composable (Any?, Int) -> Unit {
    /**
     * Set once by each constructor, and invoke relies on it matching the runtime types held in
     * selection and values.
     */
    private val mode: Int
    private val items: List<Any?>
    private val selectedIndex: Int
    private val fallbackValue: FocusRequester
    private val onSelect: Function1<Any?, Any?>
    private val onLongPress: Function1<Any?, Any?>
    /**
     * Shared between modes with different types: the track list in mode 0 and the selected avatar
     * id in mode 1.
     */
    private val selection: Any?
    private val values: Any?

    constructor(
        items: List<Any?>,
        selectedIndex: Int,
        onSelect: Function1<Any?, Any?>,
        onLongPress: Function1<Any?, Any?>,
        fallbackValue: FocusRequester,
        selection: List<*>,
        values: FocusRequester
    ) {
        this.mode = 0
        this.items = items
        this.selectedIndex = selectedIndex
        this.onSelect = onSelect
        this.onLongPress = onLongPress
        this.fallbackValue = fallbackValue
        this.selection = selection
        this.values = values
    }

    constructor(
        items: List<Any?>,
        selection: String,
        values: Map<String, FocusRequester>,
        selectedIndex: Int,
        fallbackValue: FocusRequester,
        onSelect: Function1<Any?, Any?>,
        onLongPress: Function1<Any?, Any?>
    ) {
        this.mode = 1
        this.items = items
        this.selection = selection
        this.values = values
        this.selectedIndex = selectedIndex
        this.fallbackValue = fallbackValue
        this.onSelect = onSelect
        this.onLongPress = onLongPress
    }

    @Composable
    override fun invoke(scope: Any?, index: Int) {
        when (this.mode) {
            0 -> {
                // The index comes from the lazy layout, so it must lie within items, and the cast
                // assumes mode-0 entries are TrackInfo.
                val trackInfo = this.items[index] as TrackInfo
                val isSelected = trackInfo.index == this.selectedIndex
                // Keyed on both the callback and the track, so a row keeps the same adapter across
                // recompositions until either one changes.
                val onSelectCallback = remember(
                    this.onSelect,
                    trackInfo) { IntegerCallback(this.onSelect, trackInfo, 0) }
                val onLongPressCallback = remember(
                    this.onLongPress,
                    trackInfo) { IntegerCallback(this.onLongPress, trackInfo, 1) }
                // The row whose index equals selectedIndex receives the values requester. When
                // selectedIndex is negative, the row equal to the first entry of selection
                // receives it instead. With selectedIndex -1 and a selection starting with track
                // A, only A's row gets it.
                val focusRequester: FocusRequester? =
                    if (trackInfo.index != this.selectedIndex && (this.selectedIndex >= 0 || trackInfo != (this.selection as List<*>).firstOrNull())) null else this.values as FocusRequester?
                ComposableHost.render(
                    trackInfo,
                    isSelected,
                    onSelectCallback,
                    onLongPressCallback,
                    this.fallbackValue,
                    focusRequester
                )
            }

            else -> {
                val item = this.items[index] as AvatarCatalogItem
                // A null selection highlights no cell. The following getValue throws when an item
                // id has no entry in the map, so the map must cover every listed item.
                val isSelected = item.id == this.selection as String?
                val value = (this.values as Map<String, FocusRequester>).getValue(item.id)
                // Here selectedIndex acts as a position threshold: with selectedIndex 3, cells 0
                // to 2 get fallbackValue and later cells get null.
                val focusRequester = if (index < this.selectedIndex) this.fallbackValue else null
                val onSelectCallback =
                    remember(this.onSelect, item) { IndexedLambdaAdapter(this.onSelect, item, 8) }
                val onLongPressCallback =
                    remember(this.onLongPress, item) { ActionLambda4(this.onLongPress, item, 12) }
                AvatarPickerItem.render(
                    item,
                    isSelected,
                    value,
                    focusRequester,
                    onSelectCallback,
                    onLongPressCallback
                )
            }
        }
    }
}
