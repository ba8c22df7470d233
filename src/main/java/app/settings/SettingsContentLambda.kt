/*
 * Builds the body of a Compose settings column in one of two layouts, chosen by an index fixed at
 * construction. The private constructor stores thirteen untyped slots. Each public constructor
 * fills them in its own order, and invoke casts each slot back using that same order, so the two
 * must change together. Layout 0 reads player settings and flag states and passes them, with
 * remembered callbacks and a coroutine launcher, to SettingsSectionContent. Layout 1 shows an
 * optional horizontal option row above a fixed-height list of entries.
 */
package app.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import app.actions.LaunchActionLambda
import app.lists.SelectableItemsLambda
import app.sync.FocusableListLambda
import app.theme.AppSpacing
import com.sysalin.tv.data.local.PlayerSettings
import kotlinx.coroutines.CoroutineScope

/**
 * Shared content lambda: index 0 fills a settings group card, index 1 fills a dialog
 * with an optional option row and an entry list.
 */
internal class SettingsContentLambda private constructor(
    private val switchIndex: Int,
    private val sectionOrOptions: Any?,
    private val onChange: (Any?) -> Unit,
    private val scopeOrOptionsState: Any?,
    private val viewModelOrOptionItems: Any?,
    private val focusRequester: FocusRequester,
    private val settingsStateOrSelectedIndex: Any?,
    private val enabledStateOrEntriesState: Any?,
    private val hideStatsStateOrEntries: Any?,
    private val valueStateOrQuery: Any?,
    private val triggerStateOrSecondFocusRequester: Any?,
    private val pendingStateOrOnEntryClick: Any?,
    private val resultStateOrFirstFocusRequester: Any?
) {
    /**
     * Layout 0 constructor: the section, scope, view model and state holders go into the slots in
     * declaration order, so invoke can cast them straight back.
     */
    constructor(
        section: SectionConfig,
        onChange: (Any?) -> Unit,
        coroutineScope: CoroutineScope,
        viewModel: SettingsViewModel,
        focusRequester: FocusRequester,
        settingsState: MutableState<PlayerSettings>,
        enabledState: MutableState<Boolean>,
        hideStatsState: MutableState<Boolean>,
        valueState: MutableState<*>,
        triggerState: g1.o1_2,
        pendingState: MutableState<*>,
        resultState: MutableState<*>
    ) : this(
        0,
        section,
        onChange,
        coroutineScope,
        viewModel,
        focusRequester,
        settingsState,
        enabledState,
        hideStatsState,
        valueState,
        triggerState,
        pendingState,
        resultState
    )

    /**
     * Layout 1 constructor: slots are not filled in parameter order. secondFocusRequester goes to
     * the trigger slot, onEntryClick to the pending slot and firstFocusRequester to the result
     * slot, and invoke reads them from those same slots. Moving one without the other fails with a
     * ClassCastException.
     */
    constructor(
        options: List<*>,
        optionsState: LazyListState,
        optionItems: List<*>,
        selectedIndex: Int?,
        onChange: (Any?) -> Unit,
        entriesState: LazyListState,
        entries: List<*>,
        query: String?,
        onEntryClick: (Any?) -> Unit,
        focusRequester: FocusRequester,
        firstFocusRequester: FocusRequester,
        secondFocusRequester: FocusRequester
    ) : this(
        1,
        options,
        onChange,
        optionsState,
        optionItems,
        focusRequester,
        selectedIndex,
        entriesState,
        entries,
        query,
        secondFocusRequester,
        onEntryClick,
        firstFocusRequester
    )

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Any index other than 0 takes the dialog layout; only the two constructors set it, to 0
        // or 1.
        when (switchIndex) {
            0 -> {
                val section = sectionOrOptions as SectionConfig
                val coroutineScope = scopeOrOptionsState as CoroutineScope
                val viewModel = viewModelOrOptionItems as SettingsViewModel
                val valueState = valueStateOrQuery as MutableState<*>
                val triggerState = triggerStateOrSecondFocusRequester as g1.o1_2
                val pendingState = pendingStateOrOnEntryClick as MutableState<*>
                val resultState = resultStateOrFirstFocusRequester as MutableState<*>
                // Reading .value during composition subscribes this content to these states, so a
                // change to the player settings or either flag recomposes the section.
                val playerSettings = (settingsStateOrSelectedIndex as State<*>).value as PlayerSettings
                val enabled = (enabledStateOrEntriesState as State<*>).value as Boolean
                val hideStats = (hideStatsStateOrEntries as State<*>).value as Boolean
                // remember with no keys builds these callbacks once for this composition slot and
                // keeps them even if later calls pass different state holders.
                val onSelect = remember { StateSetterLambda(19, valueState) }
                val onClear = remember { StateActionLambda(0, triggerState) }
                // Keyed on scope and view model, so the launcher is rebuilt only when one of them
                // changes; the pending and result states are captured at that build.
                val p2pUserIdLauncher = remember(coroutineScope, viewModel) {
                    LaunchActionLambda(coroutineScope, pendingState, resultState, viewModel, 6)
                }
                SettingsSectionContent(
                    playerSettings,
                    section,
                    enabled,
                    hideStats,
                    onChange,
                    onSelect,
                    onClear,
                    p2pUserIdLauncher,
                    focusRequester
                )
            }

            else -> {
                val options = sectionOrOptions as List<*>
                val optionsState = scopeOrOptionsState as LazyListState
                val optionItems = viewModelOrOptionItems as List<*>
                // Cast to Int? so a missing selection passes through as null.
                val selectedIndex = settingsStateOrSelectedIndex as Int?
                val entriesState = enabledStateOrEntriesState as LazyListState
                val entries = hideStatsStateOrEntries as List<*>
                val query = valueStateOrQuery as String?
                val onEntryClick = pendingStateOrOnEntryClick as (Any?) -> Unit
                val firstFocusRequester = resultStateOrFirstFocusRequester as FocusRequester
                val secondFocusRequester = triggerStateOrSecondFocusRequester as FocusRequester
                val spacing = AppSpacing
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(spacing.large)
                ) {
                    // No option row is composed when options is empty; the row's items come from
                    // optionItems, a separate list.
                    if (options.isNotEmpty()) {
                        // Rebuilt only when the items, the selection or the change callback
                        // change, so the LazyRow keeps the same content across other
                        // recompositions.
                        val optionsContent = remember(optionItems, selectedIndex, onChange) {
                            SelectableItemsLambda(optionItems, selectedIndex, focusRequester, onChange)
                        }
                        LazyRow(
                            modifier = Modifier.fillMaxWidth(),
                            state = optionsState,
                            contentPadding = PaddingValues(spacing.large, spacing.small, spacing.large, spacing.small),
                            horizontalArrangement = Arrangement.spacedBy(spacing.medium),
                            content = optionsContent
                        )
                    }
                    // Rebuilt only when the entries, the query or the click callback change; the
                    // two focus requesters are captured at that build.
                    val entriesContent = remember(entries, query, onEntryClick) {
                        FocusableListLambda(entries, query, firstFocusRequester, secondFocusRequester, onEntryClick, 14)
                    }
                    // The fixed 320 dp height gives the lazy list bounded vertical constraints
                    // inside the Column and keeps the entry area the same size whatever the entry
                    // count.
                    LazyColumn(
                        modifier = Modifier.fillMaxWidth().height(320.dp),
                        state = entriesState,
                        contentPadding = PaddingValues(vertical = 6.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        content = entriesContent
                    )
                }
            }
        }
    }
}
