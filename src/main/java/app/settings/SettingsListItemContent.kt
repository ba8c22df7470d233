/*
 * Renders one lazy-list item for a settings screen, chosen by kind: 0 draws a home-layout section
 * card and 2 a theme card. Each constructor fills the shared fields in its own order, so a field's
 * meaning depends on kind; for example, sections holds the section list in kind 0 but the
 * ThemeSettingsViewModel in kind 2. invoke takes the item scope, index, composer and change flags,
 * and decides from the flags whether the body can be skipped. Click handlers are kept remembered
 * across recompositions until their inputs change.
 */
package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.testTag
// The section body's lowered name; the class is app.discover.DiscoverRowLambda (kind 1).
import app.discover.DiscoverRowLambda as HomeLayoutSectionContent
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.CustomThemeColors
import java.util.Locale
import kotlin.collections.first

class SettingsListItemContent private constructor(
    val kind: Int,
    val selectedState: MutableState<*>,
    val valueState: MutableState<*>,
    val focusState: MutableState<*>,
    val fallbackState: Any?,
    val entries: List<*>,
    val sections: Any?,
    val items: Any?,
    val target: Any?,
    val selectedFocusState: Any?): Function4<Any?, Any?, Any?, Any?, Unit> {
    constructor(
    sections: ArrayList<*>,
    entries: List<*>,
    items: Map<*, FocusRequester>,
    target: Function1<*, Unit>,
    selectedState: MutableState<*>,
    valueState: MutableState<*>,
    focusState: MutableState<*>,
    selectedFocusState: MutableState<*>,
    fallbackState: MutableState<*>
    ) : this(1, selectedState, valueState, focusState, fallbackState, entries, sections, items, target, selectedFocusState)
    /**
     * Kind 0: items is the focus requester for the first section and fallbackState the
     * HomeViewModel. target and selectedFocusState are the requesters handed on to each section's
     * body.
     */
    constructor(
    entries: List<*>,
    sections: List<*>,
    items: FocusRequester,
    selectedState: MutableState<*>,
    fallbackState: HomeViewModel,
    target: FocusRequester,
    selectedFocusState: FocusRequester,
    valueState: MutableState<*>,
    focusState: MutableState<*>
    ) : this(0, selectedState, valueState, focusState, fallbackState, entries, sections, items, target, selectedFocusState)

    /**
     * Kind 2: sections holds the view model, items the requester for the focused theme (possibly
     * null) and target the requester of the first card. selectedFocusState is the requester of the
     * custom theme card, and fallbackState the state holding the theme to focus.
     */
    constructor(
    entries: List<*>,
    selectedState: MutableState<*>,
    viewModel: ThemeSettingsViewModel,
    focusRequester: FocusRequester?,
    firstFocusRequester: FocusRequester,
    customFocusRequester: FocusRequester,
    valueState: MutableState<*>,
    focusState: MutableState<*>,
    fallbackState: MutableState<*>
    ) : this(2, selectedState, valueState, focusState, fallbackState, entries, viewModel, focusRequester, firstFocusRequester, customFocusRequester)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
    when (kind) {
          0 -> {
    val itemScope = p1 as LazyItemScope
    val index = (p2 as Number).toInt()
    val composer = p3 as Composer
    val changed = (p4 as Number).toInt()
    var dirty = changed
    // Bits 6 describe the item scope: when the caller left them 0, the composer is asked and sets
    // 4 if it changed or 2 if not. Bits 0x30 do the same for the index, with 32 and 16.
    if ((changed and 6) == 0) {
        dirty = (if (composer.changed(itemScope)) 4 else 2) or changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or if (composer.changed(index)) 32 else 16
    }
    // The masked flags reach 146 (128 + 16 + 2) only when the scope is unchanged (2), the index is
    // unchanged (16) and bit 128 is set. Then the card may be skipped via skipToGroupEnd; any
    // changed input gives another value, and the card is drawn.
    if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
        val section = entries[index] as HomeLayoutSection
        composer.startReplaceGroup(-38862395)
        // A section counts as expanded when its name is in the list held by selectedState.
        val expanded = (selectedState.value as List<*>).contains(section.name)
        val title = a.a_2.T(section.titleRes, composer)
        val subtitle = a.a_2.T(section.subtitleRes, composer)
        val icon = section.icon
        // Only the first section takes the initial focus requester
        val focusRequester = if (section == (sections as List<*>).first()) items as FocusRequester else null
        val sectionKey = section.name.lowercase(Locale.ROOT)
        val modifier = Modifier.testTag("layout_section_$sectionKey")
        // The toggle handler is rebuilt whenever the state, the expanded flag or the section
        // changes, so it does not keep an outdated expanded value.
        val invalid = composer.changed(selectedState) or composer.changed(expanded) or composer.changed(section.ordinal)
        var onToggle = composer.rememberedValue()
        if (invalid || onToggle === Composer.Empty) {
            onToggle = SectionToggleHandler(0, section, selectedState, expanded)
            composer.updateRememberedValue(onToggle)
        }
        LayoutSectionCard(title, subtitle, expanded, onToggle as Function0<*>, modifier, icon, focusRequester, null,
            q1.y_2.d(1731457363,
                HomeLayoutSectionContent(section, fallbackState as HomeViewModel, target as FocusRequester, selectedFocusState as FocusRequester, valueState as MutableState<Any?>, focusState as MutableState<Any?>), composer),
            composer, 100663296)
        composer.endReplaceGroup()
    } else {
        composer.skipToGroupEnd()
    }
}
          // Kind 1 (the settings sidebar's categories) stands in left-out SettingsListItemContentPending.kt: its names are
          // not in the build.
          1 -> TODO("SettingsListItemContent kind $kind: see SettingsListItemContentPending.kt")
else -> {
    val itemScope = p1 as LazyItemScope
    val index = (p2 as Number).toInt()
    val composer = p3 as Composer
    val changed = (p4 as Number).toInt()
    val viewModel = sections as ThemeSettingsViewModel
    var dirty = changed
    if ((changed and 6) == 0) {
        dirty = (if (composer.changed(itemScope)) 4 else 2) or changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or if (composer.changed(index)) 32 else 16
    }
    if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
        val theme = entries[index] as AppTheme
        composer.startReplaceGroup(1377728262)
        // In kind 2, valueState holds the ThemeSettingsUiState; it is read for the colors, the
        // selection and the loaded flag.
        val customColors: CustomThemeColors = (valueState.value as ThemeSettingsUiState).customThemeColors
        val isSelected = theme == (valueState.value as ThemeSettingsUiState).selectedTheme
        // The click handler is remembered per theme and rebuilt when the theme, selectedState or
        // the view model instance changes.
        val invalid = composer.changed(theme.ordinal) or composer.changed(selectedState) or composer.changedInstance(viewModel)
        var onClick = composer.rememberedValue()
        if (invalid || onClick === Composer.Empty) {
            val handler = ThemeSelectHandler(0, theme, viewModel, focusState, selectedState)
            composer.updateRememberedValue(handler)
            onClick = handler
        }
        val isLoaded = (valueState.value as ThemeSettingsUiState).themesLoaded
        val base: Modifier = Modifier
        val focusedThemeRequester = items as FocusRequester?
        val modifier = if (isLoaded && theme == ((fallbackState as MutableState<*>).value as AppTheme?) && focusedThemeRequester != null) {
            base.focusRequester(focusedThemeRequester)
        } else {
            base
        }
        // The modifiers are chained, so one card can carry up to three requesters: the
        // focused-theme one, target on the first card (index 0), and selectedFocusState on the
        // CUSTOM theme card.
        ProfileCard(theme, customColors, isSelected, onClick as Function0<*>,
            modifier.then(if (index == 0) base.focusRequester(target as FocusRequester) else base)
                .then(if (theme == AppTheme.CUSTOM) base.focusRequester(selectedFocusState as FocusRequester) else base),
            composer, 0)
        composer.endReplaceGroup()
    } else {
        composer.skipToGroupEnd()
    }
}
}
    }
}
