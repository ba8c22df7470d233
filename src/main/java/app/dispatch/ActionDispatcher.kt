/*
 * Runs one of several UI callbacks, chosen by the integer kind fixed at construction, using three
 * captured values and the argument passed to invoke. Each listed branch casts the captured values
 * and the argument to the types that kind expects, updates state or calls into the scope argument,
 * then returns Unit. If the captured values do not match the kind, the casts throw
 * ClassCastException when invoked, not when constructed.
 */
package app.dispatch

import party.ActiveParty
import com.sysalin.tv.data.remote.supabase.AvatarCatalogItem
import com.sysalin.tv.domain.model.UserProfile
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.settings.FilterMode
import app.settings.IntegrationSettingsItems
import app.sync5.ServerConnection

class ActionDispatcher(
    val third: Any?,
    val first: Any?,
    val second: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Reorders its arguments into the primary constructor's (third, first, second, kind) order.
     */
    constructor(kind: Int, third: MutableState<*>, first: Any?, second: Any?) : this(third, first, second, kind)

    /**
     * Here second comes first, so callers must pass the positions in this order, not the field
     * order.
     */
    constructor(second: Any?, third: MutableState<*>, first: MutableState<*>, kind: Int) : this(third, first, second, kind)

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // Clears the input text and closes the dialog before storing the chosen party, so all
            // three state changes happen in one call.
            0 -> {
                val inputState = third as MutableState<Any?>
                val dialogState = first as MutableState<Any?>
                val partyState = second as MutableState<Any?>
                val newParty = p1 as ActiveParty
                inputState.value = ""
                dialogState.value = false
                partyState.value = newParty
                return Unit
            }
            1 -> {
                val requester = third as FocusRequester?
                val otherRequester = first as FocusRequester?
                val lastRequester = second as FocusRequester?
                val scope = p1 as b2.t_2
                scope.h(requester)
                scope.b(otherRequester)
                scope.a(lastRequester)
                return Unit
            }
            5 -> {
                val onClick = third as Function0<*>?
                val requester = first as FocusRequester?
                val otherRequester = second as FocusRequester?
                val scope = p1 as b2.t_2
                // The first requester is handed over only when a click handler was captured; the
                // second is always passed.
                if (onClick != null) scope.h(requester)
                scope.d(otherRequester)
                return Unit
            }
            10 -> {
                val profile = second as UserProfile
                val selectedAvatar = third as MutableState<Any?>
                val colorState = first as MutableState<Any?>
                val avatar = p1 as AvatarCatalogItem
                // Works as a toggle: if "a1" is selected and "a1" is tapped again, the selection
                // becomes null and the color returns to the profile's own color. Picking another
                // avatar keeps the previous color when that avatar has no bgColor.
                if (selectedAvatar.value as String? == avatar.id) {
                    selectedAvatar.value = null
                    colorState.value = profile.avatarColorHex
                } else {
                    selectedAvatar.value = avatar.id
                    val bgColor = avatar.bgColor
                    if (bgColor != null) colorState.value = bgColor
                }
                return Unit
            }
            20 -> {
                val current = first as ServerConnection
                val onSelect = second as (Any?) -> Any?
                val pendingState = third as MutableState<Any?>
                val connected = p1 as ServerConnection
                // The pending value is cleared on every call; onSelect runs only when the tapped
                // connection's id differs from the current one, so tapping the current server
                // changes nothing else.
                pendingState.value = null
                if (connected.id != current.id) onSelect.invoke(connected.id)
                return Unit
            }
            21 -> {
                val filterMode = third as FilterMode
                val focusRequester = first as FocusRequester
                val onAction = second as (FilterMode) -> Unit
                val scope = p1 as f0.i_2
                // Builds four items that share the filter mode, requester and callback and differ
                // only in the index 1 to 4, each passed with its own string key.
                val ds1 = IntegrationSettingsItems(filterMode, focusRequester, onAction, 1)
                f0.i_2.p(scope, "integration_hub_bellebex", q1.t_2(-1245767549, ds1, true), 2)
                val ds2 = IntegrationSettingsItems(filterMode, focusRequester, onAction, 2)
                f0.i_2.p(scope, "integration_hub_tmdb", q1.t_2(-2029859028, ds2, true), 2)
                val ds3 = IntegrationSettingsItems(filterMode, focusRequester, onAction, 3)
                f0.i_2.p(scope, "integration_hub_privavia", q1.t_2(1398586443, ds3, true), 2)
                val ds4 = IntegrationSettingsItems(filterMode, focusRequester, onAction, 4)
                f0.i_2.p(scope, "integration_hub_animeskip", q1.t_2(532064618, ds4, true), 2)
                return Unit
            }
            // Kinds 2-4, 6-9, 11-19, 22-28 and the last branch stand in left-out ActionDispatcherPending.kt: they need names that are not in the build.
            else -> TODO("ActionDispatcher kind $kind: see ActionDispatcherPending.kt")
        }
    }
}
