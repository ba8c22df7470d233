// Only a frame for the kind-0 constructor and kinds 0 and 1 of app.settings.HomeLayoutLambda2
// (HomeLayoutLambda2.kt) moved aside unchanged: kind 0 (the layout page's section cards) needs HomeLayoutSection,
// HomeLayoutSettings, LayoutSectionCard, SectionToggleHandler and app.home.HomeLayoutSectionContent, kind 1 (the
// settings sidebar's categories) SectionDivider, startsNewGroup, CategorySelectHandler, CategoryFocusHandler and
// AmbientModeDialogs as the sidebar item, which no file of src or stubs holds; the constructor, function and when
// lines around them are only a frame.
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

class HomeLayoutLambda2Pending {
    constructor(
    entries: List<*>,
    sections: List<*>,
    items: FocusRequester,
    selectedState: MutableState<*>,
    fallbackState: HomeLayoutSettings,
    target: FocusRequester,
    selectedFocusState: FocusRequester,
    valueState: MutableState<*>,
    focusState: MutableState<*>
    ) : this(0, selectedState, valueState, focusState, fallbackState, entries, sections, items, target, selectedFocusState)

    fun invokePending(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
    when (kind) {
          0 -> {
    val itemScope = p1 as LazyItemScope
    val index = (p2 as Number).toInt()
    val composer = p3 as Composer
    val changed = (p4 as Number).toInt()
    var dirty = changed
    // Mask 6 holds the item scope's change bits and mask 0x30 the index's. They are filled in only
    // when the caller left them zero: 4 or 32 means changed, 2 or 16 means unchanged.
    if ((changed and 6) == 0) {
        dirty = (if (composer.changed(itemScope)) 4 else 2) or changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or if (composer.changed(index)) 32 else 16
    }
    // The body is skipped only when the masked bits equal exactly 146; any other pattern
    // recomposes the row.
    if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
        val section = entries[index] as HomeLayoutSection
        composer.startReplaceGroup(-38862395)
        // The expanded list holds section names, not the enum values, so renaming a section
        // changes its saved expansion.
        val expanded = (selectedState.value as List<*>).contains(section.name)
        val title = a.a_2.T(section.titleRes, composer)
        val subtitle = a.a_2.T(section.subtitleRes, composer)
        val icon = section.icon
        // Only the first section takes the initial focus requester
        val focusRequester = if (section == (sections as List<*>).first()) items as FocusRequester else null
        // Locale.ROOT keeps the test tag the same on every device locale.
        val sectionKey = section.name.lowercase(Locale.ROOT)
        val modifier = Modifier.testTag("layout_section_$sectionKey")
        // The toggle captures expanded, so it is rebuilt whenever expanded, the state or the
        // section changes; otherwise a click would flip a stale value.
        val invalid = composer.changed(selectedState) or composer.changed(expanded) or composer.changed(section.ordinal)
        var onToggle = composer.rememberedValue()
        if (invalid || onToggle === Composer.Empty) {
            onToggle = SectionToggleHandler(0, section, selectedState, expanded)
            composer.updateRememberedValue(onToggle)
        }
        LayoutSectionCard(title, subtitle, expanded, onToggle as Function0<*>, modifier, icon, focusRequester, null,
            q1.y_2.d(1731457363,
                HomeLayoutSectionContent(section, fallbackState as HomeLayoutSettings, target as FocusRequester, selectedFocusState as FocusRequester, valueState, focusState), composer),
            composer, 100663296)
        composer.endReplaceGroup()
    } else {
        composer.skipToGroupEnd()
    }
}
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
            onClick = CategorySelectHandler(onSelect, item, 1)
            composer.updateRememberedValue(onClick)
        }
        val focusChanged = composer.changed(item) or composer.changed(selectedState)
        var onFocused = composer.rememberedValue()
        if (focusChanged || onFocused === Composer.Empty) {
            onFocused = CategoryFocusHandler(item, fallbackState as MutableState<*>, selectedState, focusedCategoryState, 1)
            composer.updateRememberedValue(onFocused)
        }
        AmbientModeDialogs(title, isSectionSelected, onClick as Function0<*>, null, focusRequester, onFocused as Function0<*>, icon, showIndicator, composer, 0)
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
