/*
 * Bundles one of several dialog and settings callbacks into a single no-argument function object.
 * caseIndex picks the branch in invoke, and the four captured slots hold whatever that branch
 * needs, cast back to concrete types when it runs. The secondary constructors only reorder their
 * arguments into the primary's (caseIndex, D, F, G, E) slot order, so a caller's argument
 * positions decide which slot each value lands in. Most branches write Compose state or call a
 * view model and return Unit; case 17 returns a Triple and case 21 a Boolean. A slot holding the
 * wrong type for its case fails with a ClassCastException when invoked, not when constructed.
 */
package app.dialogs

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Process
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.catalog.AddonViewModel
import app.catalog.prefetch.StreamPlaybackInfo
import app.discover.PosterShapeSelector
import app.settings.ActionHandler
import app.settings.AnimeSkipViewModel
import app.settings.ConfigViewModel
import app.settings.DisconnectLambda
import app.settings.ThemeSettingsViewModel
import app.settings.PrivaViaTrackerState
import app.settings.PrivaViaTrackerUiState
import app.settings.PrivaViaViewModel
import app.settings.PlayerSettingsViewModel
import app.settings.IxrivoSettingsUiState
import app.settings.TraktConnectionStatus
import app.settings.TraktUiState
import app.ixrivo.ConnectState
import app.home.PlayerTrackInfo
import app.ui.detail.CatalogSortField
import app.ui2.CatalogKeyResolver
import b2.m_2
import b2.r_2
import com.sysalin.tv.domain.model.AppIconOption
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.RandomEpisodePicker
import g1.o1_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import x2.m1_2
import x2.m2_2
import u1.u_2

/**
 * The slots are untyped, so each case's casts define what must be stored where, and the same slot
 * can mean different things in different cases.
 */
class CaseDispatchAction(
    @JvmField val caseIndex: Int,
    @JvmField val capturedD: Any?,
    @JvmField val capturedF: Any?,
    @JvmField val capturedG: Any?,
    @JvmField val capturedE: Any?
) : () -> Any? {

    /**
     * Maps to D = onDone, F = viewModel, G = busy, E = input, which is the layout cases 2 and 4
     * read; the view model's type must match the chosen case for its cast to succeed.
     */
    constructor(
        viewModel: ViewModel,
        onDone: Function0<*>,
        busy: State<*>,
        input: MutableState<*>,
        caseIndex: Int
    ) : this(caseIndex, onDone, viewModel, busy, input)

    /**
     * Always builds case 3, storing onSubmit in D, the keyboard controller in F, the focus manager
     * in G and the text state in E.
     */
    constructor(
        focusManager: m_2,
        keyboardController: m2_2?,
        onSubmit: Function1<*, *>,
        text: MutableState<*>
    ) : this(3, onSubmit, keyboardController, focusManager, text)

    /**
     * Takes E first and passes the rest through in D, F, G order; only the argument order differs
     * from the primary constructor.
     */
    constructor(
        capturedE: MutableState<*>,
        capturedD: Any?,
        capturedF: Any?,
        capturedG: Any?,
        caseIndex: Int
    ) : this(caseIndex, capturedD, capturedF, capturedG, capturedE)

    /**
     * Parameter order is D, E, F, G, with E and F typed as MutableState; the slot each value lands
     * in is unchanged.
     */
    constructor(
        capturedD: Any?,
        capturedE: MutableState<*>,
        capturedF: MutableState<*>,
        capturedG: Any?,
        caseIndex: Int
    ) : this(caseIndex, capturedD, capturedF, capturedG, capturedE)

    /**
     * Parameter order is D, F, E, G, with E and G typed as MutableState; the slot each value lands
     * in is unchanged.
     */
    constructor(
        capturedD: Any?,
        capturedF: Any?,
        capturedE: MutableState<*>,
        capturedG: MutableState<*>,
        caseIndex: Int
    ) : this(caseIndex, capturedD, capturedF, capturedG, capturedE)

    /**
     * Always builds case 1: D = onSelected, F = selection, G = items, E = count.
     */
    constructor(
        selection: PosterShapeSelector,
        items: List<*>,
        onSelected: Function0<*>,
        count: MutableState<*>
    ) : this(1, onSelected, selection, items, count)

    /**
     * Each branch casts its own slots and returns directly, so no case falls through into another.
     */
    override fun invoke(): Any? {
        when (caseIndex) {
            1 -> {
                val selection = capturedF as PosterShapeSelector
                val items = capturedG as List<*>
                val onSelected = capturedD as () -> Unit
                val count = capturedE as MutableState<Int>
                // Only BACKDROP and POSTER store the list size and fire onSelected; LANDSCAPE and
                // SQUARE leave count unchanged and call nothing. For a three-item list with
                // POSTER, count becomes 3 before the callback runs.
                when (selection) {
                    PosterShapeSelector.BACKDROP -> {
                        count.value = items.size
                        onSelected()
                    }
                    PosterShapeSelector.POSTER -> {
                        count.value = items.size
                        onSelected()
                    }
                    PosterShapeSelector.LANDSCAPE, PosterShapeSelector.SQUARE -> {}
                }
                return Unit
            }
            2 -> {
                val viewModel = capturedF as AnimeSkipViewModel
                val onDone = capturedD as () -> Unit
                val busy = capturedG as State<Boolean>
                val input = capturedE as State<String>
                // While busy is true the call does nothing, so a repeated tap during a submission
                // does not call submitApiKey again.
                if (!busy.value) {
                    viewModel.submitApiKey(input.value, onDone)
                }
                return Unit
            }
            3 -> {
                val focusManager = capturedG as m_2
                val keyboardController = capturedF as m2_2?
                val onSubmit = capturedD as (List<String>) -> Unit
                val text = capturedE as State<String>
                // Focus and keyboard handling run before the text is read and onSubmit is called.
                m_2.a(focusManager)
                if (keyboardController != null) {
                    (keyboardController as m1_2).a()
                }
                // Splits on newlines and commas, trims each piece and drops blanks; distinct then
                // keeps the first of any duplicates in their original order. Input "a, b\n a,,c"
                // yields [a, b, c].
                val entries = text.value
                    .split('\n', ',')
                    .map { it.trim() }
                    .filter { it.isNotBlank() }
                onSubmit(entries.distinct())
                return Unit
            }
            4 -> {
                val viewModel = capturedF as PrivaViaViewModel
                val onDone = capturedD as () -> Unit
                val busy = capturedG as State<Boolean>
                val input = capturedE as State<String>
                // Same busy guard as case 2, here around openCache.
                if (!busy.value) {
                    viewModel.openCache(input.value, onDone)
                }
                return Unit
            }
            5 -> {
                val errorMessage = capturedD as String?
                val onSave = capturedF as (String) -> Unit
                val input = capturedE as State<String>
                val error = capturedG as MutableState<String?>
                val trim = input.value.trim()
                // An empty trimmed value skips validation and is saved as the empty string;
                // anything else must compile as a case-insensitive regex.
                if (trim.length > 0) {
                    val compiled = runCatching { Regex(trim, RegexOption.IGNORE_CASE) }
                    // For input "[abc" the Regex constructor throws, runCatching captures it,
                    // errorMessage is shown and onSave is not called.
                    if (!compiled.isSuccess) {
                        error.value = errorMessage
                        return Unit
                    }
                }
                onSave(trim)
                return Unit
            }
            7 -> {
                val controller = capturedD as ThemeSettingsViewModel
                val option = capturedF as AppIconOption
                var context = capturedG as Context?
                (capturedE as MutableState<Any?>).value = null
                // The E state is cleared before the icon change is attempted, so it ends up null
                // whether or not changeIcon succeeds; only a true result leads to the restart
                // below.
                if (controller.iconManager.changeIcon(option)) {
                    var activity: Activity? = null
                    // Walk the wrapper chain to find the hosting activity
                    while (true) {
                        if (context is Activity) {
                            activity = context
                            break
                        }
                        // A context that is neither an Activity nor a ContextWrapper ends the walk
                        // with activity still null.
                        if (context !is ContextWrapper) {
                            break
                        }
                        context = context.baseContext
                    }
                    // When no Activity was found, finishAffinity is skipped but the process is
                    // still killed.
                    activity?.finishAffinity()
                    Process.killProcess(Process.myPid())
                }
                return Unit
            }
            8 -> {
                val viewModel = capturedD as ActionHandler
                val uiState = capturedE as State<TraktUiState>
                val first = capturedF as MutableState<Any?>
                val second = capturedG as MutableState<Any?>
                // The auth job is cancelled and nulled before the disconnect coroutine is launched
                // in viewModelScope.
                if (uiState.value.mode != TraktConnectionStatus.CONNECTED) {
                    viewModel.authJob?.cancel()
                    viewModel.authJob = null
                    viewModel.viewModelScope.launch(block = DisconnectLambda(viewModel))
                }
                // Both dialog states are cleared whatever the connection mode was.
                first.value = null
                second.value = null
                return Unit
            }
            9 -> {
                val viewModel = capturedD as ConfigViewModel
                val uiState = capturedE as State<IxrivoSettingsUiState>
                val first = capturedF as MutableState<Any?>
                val second = capturedG as MutableState<Any?>
                // The polling and device-code jobs are both cancelled and nulled before the stored
                // token and UI state are reset.
                if (uiState.value.mode != ConnectState.CONNECTED) {
                    viewModel.pollJob?.cancel()
                    viewModel.pollJob = null
                    viewModel.deviceCodeJob?.cancel()
                    viewModel.deviceCodeJob = null
                    val authStore = viewModel.authStore
                    // The token is cleared for the profile the store holds now.
                    authStore.updateIfMatching(null, authStore.currentState.toKey(), null)
                    // One update call moves the state to DISCONNECTED and clears loading, polling,
                    // user code and error together.
                    viewModel.uiState.update {
                        it.copy(
                            mode = ConnectState.DISCONNECTED,
                            isLoading = false,
                            isPolling = false,
                            userCode = null,
                            errorMessage = null
                        )
                    }
                }
                // Both dialog states are cleared on every path through this case.
                first.value = null
                second.value = null
                return Unit
            }
            15 -> {
                val sortField = capturedD as CatalogSortField?
                val items = capturedF as ArrayList<*>
                val onSelect = capturedG as (CatalogSortField) -> Unit
                val confirm = capturedE as MutableState<Boolean>
                // Confirmation is asked only when EPISODE is already the sort field and the list
                // is non-empty; otherwise EPISODE is applied directly. With sortField EPISODE and
                // two items, confirm becomes true and onSelect is not called.
                if (sortField == CatalogSortField.EPISODE && !items.isEmpty()) {
                    confirm.value = true
                } else {
                    onSelect(CatalogSortField.EPISODE)
                }
                return Unit
            }
            16 -> {
                val picker = capturedD as RandomEpisodePicker?
                val busy = capturedE as State<Boolean>
                val flag = capturedF as State<Boolean>
                val result = capturedG as MutableState<Any?>
                // A null picker stores null into result; while busy, result keeps its previous
                // value.
                if (!busy.value) {
                    result.value = picker?.pick(flag.value)
                }
                return Unit
            }
            17 -> {
                // Yields (title, subtitle, text): with the override off it is (text, subtitle,
                // text) taken from the pair; with it on, (overrideTitle, null, overrideText), so
                // the pair's subtitle is dropped.
                val useOverride = (capturedD as State<Boolean>).value
                val (text, subtitle) = (capturedF as State<Pair<String?, String?>>).value
                val overrideTitle = capturedG as String?
                val overrideText = capturedE as String?
                return Triple(
                    if (!useOverride) text else overrideTitle,
                    if (!useOverride) subtitle else null,
                    if (!useOverride) text else overrideText
                )
            }
            19 -> {
                val enabled = capturedD as State<Boolean>
                val selection = capturedF as String?
                val cleared = capturedE as MutableState<Any?>
                val target = capturedG as MutableState<String?>
                // Both conditions must hold for the selection to be copied; otherwise only the
                // other state is cleared and target keeps its old value.
                if (enabled.value && selection != null) {
                    target.value = selection
                } else {
                    cleared.value = null
                }
                return Unit
            }
            // Cases 0, 6, 10, 11, 12, 13, 14, 18, 20, the last branch stand in left-out CaseDispatchActionPending.kt: they need names that are not in the build.
            0, 6, 10, 11, 12, 13, 14, 18, 20 -> TODO("CaseDispatchAction case $caseIndex: see CaseDispatchActionPending.kt")
            21 -> {
                val enabled = capturedE as State<Boolean>
                val forced = capturedD as State<Boolean>
                val key = capturedF as State<String?>
                val counts = capturedG as u_2<String, Int>
                // False unless enabled; forced makes it true without reading the key, and
                // otherwise the key's entry in counts must be above zero, with a missing entry
                // counted as 0. With counts {en=2}, key en gives true and key fr gives false.
                var result = false
                if (enabled.value) {
                    if (!forced.value) {
                        val value = key.value
                        if (value != null) {
                            val count = counts[value]
                            if ((count ?: 0) > 0) {
                                result = true
                            }
                        }
                    } else {
                        result = true
                    }
                }
                return result
            }
            else -> TODO("CaseDispatchAction case $caseIndex: see CaseDispatchActionPending.kt")
        }
    }
}
