/*
 * Holds one click handler whose mode picks what to run, with the untyped slots cast to whatever
 * that mode expects. Mode 0 starts deleting a profile, first asking for PIN checks where required.
 * Mode 1 forwards the form fields to a five-argument callback. Mode 2 runs a save unless one is in
 * progress, and mode 3 resets a catalog's index and launches a coroutine. Any other mode opens a
 * carousel item. Slots of the wrong type for the mode throw ClassCastException when invoked.
 */
package app.ui.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.home.CatalogFocusKey
import app.home.CatalogPayloadItem
import app.home.CatalogPayloadUnsupported
import app.home.HomeIconsAndDrag
import app.home.ModernCarouselItem
import app.ui.collections.ActionDispatchCoroutine
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.UserProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function5

// Runs one of several click actions; [mode] selects which one and how the slots are used.
class ProfileActionRunner(
    val mode: Int,
    val state: MutableState<Any?>,
    val target: Any? = null,
    val first: Any? = null,
    val second: Any? = null,
    val third: Any? = null,
    val fourth: Any? = null
) : Function0<Unit> {
    override fun invoke() {
        when (mode) {
            0 -> {
                // In mode 0, state is cleared before either path is taken.
                state.value = null
                val profile = target as UserProfile
                // Profiles missing from the map count as not needing a PIN, since only an explicit
                // true leads to verification.
                val needsPin = (fourth as State<Map<Int?, Boolean>>).value[profile.id] == true
                if (needsPin) {
                    (first as MutableState<Any?>).value = null
                    (second as MutableState<Any?>).value = VerifyCurrentForDelete(profile)
                } else {
                    (third as MutableState<Any?>).value = profile
                }
            }
            1 -> {
                // Values are read at click time and passed in the order name, colorHex, pin,
                // avatarId, pinEnabled, with nulls passed through.
                val name = state.value as String?
                val colorHex = (first as MutableState<String?>).value
                val pin = (second as MutableState<String?>).value
                val avatarId = (third as MutableState<Int?>).value
                val pinEnabled = (fourth as MutableState<Boolean>).value
                (target as Function5<String?, String?, String?, Int?, Boolean, Unit>).invoke(
                    name, colorHex, pin, avatarId, pinEnabled
                )
            }
            2 -> {
                // When fourth reports true, the whole click is ignored.
                val saving = (fourth as State<Boolean>).value
                if (!saving) {
                    b2.m_2.a(target as b2.m_2)
                    // first is optional; the callback in second still runs with state.value and
                    // third when it is null.
                    if (first != null) {
                        (first as x2.m1_2).a()
                    }
                    (second as Function2<String?, Function0<Unit>, Unit>).invoke(
                        state.value as String?, third as Function0<Unit>
                    )
                }
            }
            3 -> {
                // With no catalog key in state, nothing happens.
                val catalog = state.value as String? ?: return
                val edits = target as Map<String, f0.i0_2>
                // listState is null when edits has no entry for the catalog, and it is passed on
                // unchanged. Both index maps get 0 for the catalog before the coroutine starts
                // with index 0 as well.
                val listState = edits[catalog]
                (first as MutableMap<String, Int>)[catalog] = 0
                (second as androidx.compose.runtime.snapshots.SnapshotStateMap<String, Int>).put(catalog, 0)
                (third as CoroutineScope).launch(
                    block = ActionDispatchCoroutine(listState, fourth as Map<String, androidx.compose.ui.focus.FocusRequester>, catalog, 0) as suspend CoroutineScope.() -> Unit
                )
            }
            else -> {
                // The callback held in state runs first, then the item's preview callback if a
                // preview exists, then an action chosen by the type of second.
                val item = target as ModernCarouselItem
                val focusedCallback = second as HomeIconsAndDrag
                (state.value as Function0<Unit>)()
                item.metaPreview?.let { (first as MutableState<Function1<MetaPreview, Unit>>).value.invoke(it) }
                // CatalogPayloadUnsupported does nothing, and a type that matches no branch is
                // ignored too.
                when (focusedCallback) {
                    is CatalogFocusKey -> {
                        val id = focusedCallback.itemId
                        // Placeholder entries have nothing to open.
                        if (!id.startsWith("__placeholder_")) {
                            (third as Function3<String, String, String, Unit>).invoke(
                                id, focusedCallback.itemType, focusedCallback.addonBaseUrl
                            )
                        }
                    }
                    is CatalogPayloadUnsupported -> {}
                    is CatalogPayloadItem -> {
                        (fourth as Function2<String, String, Unit>).invoke(
                            focusedCallback.itemId, focusedCallback.itemType
                        )
                    }
                }
            }
        }
    }
}
