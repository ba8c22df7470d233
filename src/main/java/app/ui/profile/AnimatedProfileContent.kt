/*
 * Draws one of two Compose branches, picked by whether the second argument (an edit state) is
 * null. When it is null, it reads the profile list, focus and map states and passes them to
 * ProfileComponents.drawLogoHeader with select, show-dialog and add handlers. Otherwise it passes
 * the busy flag and text to ProfileComponents.profileEditContent with clear, reset and save
 * handlers. Each handler is taken from composerImpl.R(). A new one is built and passed to o0 only
 * when R() returns the object held in empty, or when an input check reports true. textState and
 * statusState are shared by handlers in both branches.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.dispatch.StateSetterAction
import app.ui.lambdas.ProfileSaveAction
import app.player.StateResetAction

class AnimatedProfileContent(
    val title: String?,
    val subtitle: String?,
    val message: String?,
    val enabled: Boolean,
    val viewModel: ProfileViewModel,
    val extraData: Map<*, *>,
    val focusIndex: Int?,
    val onAction: (Any?) -> Any?,
    mapState: MutableState<Any?>,
    val onComplete: (Any?) -> Any?,
    val context: Context,
    val profilesState: MutableState<Any?>,
    val focusedIndexState: MutableState<Any?>,
    val auxMapState: MutableState<Any?>,
    val dialogVisibleState: MutableState<Any?>,
    val dialogProfileState: MutableState<Any?>,
    val textState: MutableState<Any?>,
    val statusState: MutableState<Any?>,
    val addState: MutableState<Any?>,
    busyState: MutableState<Any?>,
    val savingState: MutableState<Any?>,
    val resultState: MutableState<Any?>
) : (Any?, Any?, Any?, Any?) -> Any? {
    val mapState: State<Any?> = mapState
    val busyState: State<Any?> = busyState

    override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope = p0 as u.m_2
        val editState = p1 as ProfileEditState?
        val composer = p2 as Composer
        val changed = p3 as Int
        val empty = g1.m_2.a
        // Profile list while nothing is being edited, otherwise the editor
        if (editState == null) {
            val composerImpl = composer as g1.k0_2
            composerImpl.d0(-1221479304)
            val profiles = profilesState.value as List<*>
            val focusedIndex = (focusedIndexState.value as Number).toInt()
            // The limit is counted from the view model's profile manager, not from profilesState.
            // With 5 profiles canAddProfile is true; with 6 or more it is false.
            val canAddProfile = (viewModel.profileManager.profiles.value as List<*>).size < 6
            val mapValue = mapState.value as Map<*, *>
            val auxMapValue = auxMapState.value as Map<*, *>
            val invalid = composerImpl.g(enabled) or composerImpl.f(mapState) or composerImpl.f(onComplete)
            var selectHandler = composerImpl.R()
            // The non-short-circuit or runs all three composer checks every time. The select
            // handler is rebuilt when any of them is true or R() returns empty; otherwise the
            // stored one is reused.
            if (invalid || selectHandler === empty) {
                selectHandler = ProfileSelectHandler(enabled, onComplete, dialogVisibleState, dialogProfileState, mapState, textState, statusState)
                composerImpl.o0(selectHandler)
            }
            var showDialog = composerImpl.R()
            // Kind 2 of ProfileStateLambda sets dialogVisibleState to true and dialogProfileState
            // to the tapped UserProfile. Its inputs are fixed fields, so it is only built when R()
            // returns empty.
            if (showDialog === empty) {
                showDialog = ProfileStateLambda(dialogVisibleState, dialogProfileState, 2)
                composerImpl.o0(showDialog)
            }
            var addProfile = composerImpl.R()
            if (addProfile === empty) {
                addProfile = StateSetterAction(24, addState)
                composerImpl.o0(addProfile)
            }
            ProfileComponents.drawLogoHeader(
                title, subtitle, message, enabled, profiles, focusedIndex, canAddProfile, mapValue, extraData,
                focusIndex, auxMapValue, onAction, selectHandler as (Any?) -> Any?, showDialog as (Any?) -> Any?,
                addProfile as () -> Any?, composer, 0
            )
            composerImpl.p(false)
        } else {
            val composerImpl = composer as g1.k0_2
            composerImpl.d0(-1219667788)
            val busy = busyState.value as Boolean
            val text = textState.value as String?
            var clearText = composerImpl.R()
            if (clearText === empty) {
                clearText = StateSetterAction(25, textState)
                composerImpl.o0(clearText)
            }
            var reset = composerImpl.R()
            if (reset === empty) {
                reset = StateResetAction(statusState, textState, 4)
                composerImpl.o0(reset)
            }
            // Worked values: changed = 0x20 gives true from the second test alone. changed = 0x10
            // gives 0x10 xor 0x30 = 32, not above 32, and 0x10 and 0x30 = 16, so false. changed =
            // 0 gives 48 > 32, so the result rests on composerImpl.h(editState).
            val editStateChanged = (((changed and 0x70) xor 0x30) > 32 && composerImpl.h(editState)) || (changed and 0x30) == 32
            val invalid = editStateChanged or composerImpl.h(viewModel) or composerImpl.h(context) or composerImpl.f(onComplete)
            var saveHandler = composerImpl.R()
            if (invalid || saveHandler === empty) {
                val action = ProfileSaveAction(editState, viewModel, context, statusState, textState, savingState, onComplete, resultState)
                composerImpl.o0(action)
                saveHandler = action
            }
            // The last argument shifts changed right by 3, keeps bits 0xe and sets 0x6c00. For
            // example, changed = 0x30 gives 6, so the value passed is 0x6c06.
            ProfileComponents.profileEditContent(
                editState, busy, text, clearText as () -> Any?, reset as () -> Any?,
                saveHandler as (Any?) -> Any?, composer, ((changed shr 3) and 0xe) or 0x6c00
            )
            composerImpl.p(false)
        }
        return Unit
    }
}
