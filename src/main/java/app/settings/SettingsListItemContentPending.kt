// Only a frame for kind 1 of app.settings.SettingsListItemContent (SettingsListItemContent.kt) moved aside unchanged: kind 1
// (the settings sidebar's categories) needs SectionDivider and startsNewGroup, which no file of src or stubs holds
// (ItemRowContent.java, the same item as a top-bar tab, names them SectionDivider.render and
// SettingsAction.needsDividerBefore(int, List)); the function and when lines around it are only a frame. Its click
// and focus handlers are the built EventEmitLambda and SelectionToggleLambda (variant 1, the same steps as the
// tab's variant 0) and its item SettingsComponents.settingsRailItem, which take the same arguments in the same
// order.
package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.testTag
import app.home.HomeLayoutSectionContent
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.CustomThemeColors
import java.util.Locale
import kotlin.collections.first

class SettingsListItemContentPending {
    fun invokePending(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
    when (kind) {
          1 -> {
    val itemScope = p1 as LazyItemScope
    val index = (p2 as Number).toInt()
    val composer = p3 as Composer
    val changed = (p4 as Number).toInt()
    val onSelect = target as Function1<*, *>
    val focusedCategoryState = selectedFocusState as MutableState<*>
    var dirty = changed
    if ((changed and 6) == 0) {
        dirty = (if (composer.changed(itemScope)) 4 else 2) or changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or if (composer.changed(index)) 32 else 16
    }
    if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
        val item = (sections as ArrayList<*>)[index] as SettingsSectionSpec
        composer.startReplaceGroup(-655844846)
        // Column node emitted around the divider and the sidebar item
        val measurePolicy = d0.y_2.a(d0.i_2.c, w1.b_2.m, composer, 0)
        val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
        val localMap = composer.currentCompositionLocalMap
        val columnModifier = w1.a_2.c(composer, Modifier)
        val factory = w2.i_2.b
        // On first composition the Column node is created; on recomposition the existing node is
        // reused.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        g1.h_2.F(composer, measurePolicy, w2.i_2.f)
        g1.h_2.F(composer, localMap, w2.i_2.e)
        g1.h_2.F(composer, compositeKeyHash, w2.i_2.g)
        g1.h_2.y(composer, w2.i_2.h)
        g1.h_2.F(composer, columnModifier, w2.i_2.d)
        // Both branches open a replace group, so the group structure stays the same whether or not
        // a divider is drawn.
        if (startsNewGroup(index, entries)) {
            composer.startReplaceGroup(303519884)
            SectionDivider(0, composer)
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(303609257)
            composer.endReplaceGroup()
        }
        val title = item.title
        val category = item.category
        val icon = item.icon
        val isSectionSelected = (valueState.value as SettingsCategory?) == category
        val focusRequester = (items as Map<*, *>)[category] as FocusRequester?
        val focusedCategory = focusedCategoryState.value as SettingsCategory?
        val showIndicator = (focusState.value as Boolean) && focusedCategory != null && (focusedCategoryState.value as SettingsCategory?) != category
        val selectChanged = composer.changed(onSelect) or composer.changed(item)
        var onClick = composer.rememberedValue()
        // The click handler is keyed on onSelect and item, so it is rebuilt if either changes.
        if (selectChanged || onClick === Composer.Empty) {
            onClick = EventEmitLambda(onSelect, item, 1)
            composer.updateRememberedValue(onClick)
        }
        val focusChanged = composer.changed(item) or composer.changed(selectedState)
        var onFocused = composer.rememberedValue()
        if (focusChanged || onFocused === Composer.Empty) {
            onFocused = SelectionToggleLambda(item, fallbackState as MutableState<*>, selectedState, focusedCategoryState, 1)
            composer.updateRememberedValue(onFocused)
        }
        settingsRailItem(title, isSectionSelected, onClick as Function0<*>, null, focusRequester, onFocused as Function0<*>, icon, showIndicator, composer, 0)
        // The node must end before its replace group, mirroring the order in which they were
        // opened.
        composer.endNode()
        composer.endReplaceGroup()
    } else {
        composer.skipToGroupEnd()
    }
}
    }
    }
}
