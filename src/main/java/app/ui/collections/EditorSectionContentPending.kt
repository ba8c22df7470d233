// Only a frame for the profile-copy constructor and the last branch (variant 2) of app.ui.collections.EditorSectionContent
// (EditorSectionContent.kt) moved aside unchanged: they need components.CopySettingsConfirmAction,
// components.DialogButtons, profile.ProfileCopyListContent and theme.AppColors/Dimensions/FocusStyle/Paddings/ThemeLocals,
// which no file of src or stubs declares; the class and function lines around them are only a frame.
package app.ui.collections

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.R
import components.CopySettingsConfirmAction
import components.DialogButtons
import profile.ProfileCopyListContent
import theme.AppColors
import theme.Dimensions
import theme.FocusStyle
import theme.Paddings
import theme.ThemeLocals

class EditorSectionContentPendingFrame {
    /**
     * Marks the value as variant 2 and stores each profile-copy argument in a field named for both
     * of its uses. invokePending's last branch casts these fields back to their types, so each
     * argument must match the type cast there.
     */
    constructor(
        profiles: List<*>,
        selection: MutableState<*>,
        copying: Boolean,
        focusIndex: Int?,
        focusRequester: FocusRequester?,
        includeCredentials: MutableState<*>,
        errorMessage: String?,
        onDismiss: Function0<*>,
        onCopy: Function2<*, *, *>
    ) {
        variant = 2
        editorStateOrProfiles = profiles
        firstHandlerOrSelection = selection
        editingOrCopying = copying
        secondHandlerOrFocusIndex = focusIndex
        thirdHandlerOrFocusRequester = focusRequester
        fourthHandlerOrCredentials = includeCredentials
        fifthHandlerOrError = errorMessage
        onCancel = onDismiss
        onConfirm = onCopy
    }

    fun invokePending(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // The only branch is else, so every variant reaches the profile-copy body here, whatever
        // was set at construction.
        when (variant) {
            else -> {
                val profiles = editorStateOrProfiles as List<*>
                // The selection holds a chosen profile's index or null. The copy button stays
                // disabled while it is null (see canCopy below).
                val selection = firstHandlerOrSelection as MutableState<Int?>
                val focusIndex = secondHandlerOrFocusIndex as Int?
                val focusRequester = thirdHandlerOrFocusRequester as FocusRequester?
                val includeCredentials = fourthHandlerOrCredentials as MutableState<Boolean>
                val errorMessage = fifthHandlerOrError as String?
                val onCopy = onConfirm as Function2<*, *, *>
                val composer = composerArg as Composer
                val changed = changedArg as Int
                val composerImpl = composer as g1.k0_2
                // The whole dialog body below is emitted only when composerImpl.U returns true for
                // the bits taken from changed. Otherwise the else branch at the end runs.
                if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                    // The heading text uses the theme's textPrimary color, read through
                    // ThemeLocals.colors.
                    val title = a.a_2.T(R.string.profile_copy_settings_from, composer)
                    val colorsLocal = ThemeLocals.colors
                    y5.h2_2.b(
                        title, null, (composerImpl.j(colorsLocal) as AppColors).textPrimary, 0L, l3.s_2.i, null, 0L, null, 0L, 0, false, 0, 0,
                        null, null, composer, 196608, 0, 131034
                    )
                    val modifier = w1.n_2.b
                    val fullWidth = androidx.compose.foundation.layout.b_2.f(modifier, 1.0f)
                    // The list's vertical padding is twice the focus border width plus the item
                    // spacing. For example, a 2.dp border and 8.dp spacing give 2·2 + 8 = 12.dp.
                    val verticalPadding = FocusStyle.defaults.border.width * 2
                    val dimensions = Dimensions.values
                    val listModifier = androidx.compose.foundation.layout.b_2.i(fullWidth, 0.0f, verticalPadding + dimensions.itemSpacing, 1)
                    val listSpacing = d0.i_2.g(dimensions.itemSpacing)
                    val copying = editingOrCopying
                    // Any of the five checks (profiles, selection, copying, focusIndex,
                    // focusRequester) being true forces a new list content below.
                    val listChanged = composerImpl.f(profiles) or composerImpl.f(selection) or
                        composerImpl.g(copying) or composerImpl.f(focusIndex) or composerImpl.f(focusRequester)
                    var listContent = composerImpl.R()
                    val empty = g1.m_2.a
                    // A new ProfileCopyListContent is built only when an input check is true, or
                    // when the value read back is the same object as empty. Otherwise the earlier
                    // instance is passed on unchanged.
                    if (listChanged || listContent === empty) {
                        listContent = ProfileCopyListContent(profiles, copying, focusIndex, focusRequester, selection)
                        composerImpl.o0(listContent)
                    }
                    d7.a_2.H(listModifier, null, null, listSpacing, null, null, false, null, listContent as Function1<*, *>, composer, 0, 494)
                    val credentialsGroupKey: Int
                    val credentialsLabelRes: Int
                    // The credentials button label follows the current toggle value, with one
                    // string for on and another for off, each under its own key.
                    if (includeCredentials.value) {
                        credentialsGroupKey = -1057618614
                        credentialsLabelRes = R.string.profile_copy_settings_credentials_on
                    } else {
                        credentialsGroupKey = -1057520375
                        credentialsLabelRes = R.string.profile_copy_settings_credentials_off
                    }
                    val credentialsLabel = m9.a5_2.h(composerImpl, credentialsGroupKey, credentialsLabelRes, composer, false)
                    val credentialsIncluded = includeCredentials.value
                    // While a copy runs, enabled is false. This disables both the credentials
                    // toggle and the cancel button.
                    val enabled = !copying
                    val credentialsChanged = composerImpl.f(includeCredentials)
                    var toggleCredentials = composerImpl.R()
                    // The toggle lambda is rebuilt only when the includeCredentials check is true
                    // or nothing usable was read back. Each press flips the stored Boolean.
                    if (credentialsChanged || toggleCredentials === empty) {
                        toggleCredentials = { includeCredentials.value = !includeCredentials.value }
                        composerImpl.o0(toggleCredentials)
                    }
                    // The credentials button gets the toggle, the current value read at the line
                    // above and enabled. It therefore shows the state as it was at this
                    // composition.
                    DialogButtons.actionButton(0, 4, composer, credentialsLabel, toggleCredentials as Function0<*>, null, credentialsIncluded, enabled)
                    val details = a.a_2.T(R.string.profile_copy_settings_details, composer)
                    val detailsColor = (composerImpl.j(colorsLocal) as AppColors).textSecondary
                    val typographyLocal = y5.j2_2.a
                    y5.h2_2.b(
                        details, null, detailsColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        (composerImpl.j(typographyLocal) as y5.i2_2).l, composer, 0, 0, 65530
                    )
                    // The error line appears only for a non-null message, in the error color and
                    // the same typography as the details text. Both branches make the same pair of
                    // calls with different keys.
                    if (errorMessage != null) {
                        composerImpl.d0(-1057016501)
                        y5.h2_2.b(
                            errorMessage, null, (composerImpl.j(colorsLocal) as AppColors).error, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            null, (composerImpl.j(typographyLocal) as y5.i2_2).l, composer, 0, 0, 65530
                        )
                        composerImpl.p(false)
                    } else {
                        composerImpl.d0(-1056835833)
                        composerImpl.p(false)
                    }
                    // Row holding the cancel and copy buttons
                    val rowModifier = androidx.compose.foundation.layout.b_2.f(modifier, 1.0f)
                    // The cancel and copy buttons sit in one full-width row, spaced by the dialog
                    // button spacing from Paddings.defaults.
                    val measurePolicy = d0.v1_2.a(d0.i_2.g(Paddings.defaults.dialog.buttonSpacing), w1.b_2.j, composer, 0)
                    val keyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.l()
                    val materialized = w1.a_2.c(composer, rowModifier)
                    val nodeFactory = w2.i_2.b
                    composerImpl.h0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.r0()
                    }
                    g1.h_2.F(composer, measurePolicy, w2.i_2.f)
                    g1.h_2.F(composer, localMap, w2.i_2.e)
                    g1.h_2.F(composer, keyHash, w2.i_2.g)
                    g1.h_2.y(composer, w2.i_2.h)
                    g1.h_2.F(composer, materialized, w2.i_2.d)
                    val cancelLabel = a.a_2.T(R.string.profile_cancel, composer)
                    if (!(1.0f > 0.0)) {
                        e0.a_2.a("invalid weight; must be greater than zero")
                    }
                    // The cancel and copy buttons are both given a weight of 1.0f.
                    val cancelWeight = d0.c1_2(1.0f.coerceAtMost(Float.MAX_VALUE), true)
                    // Cancel calls onCancel, which holds the constructor's onDismiss. It is
                    // disabled only while copying.
                    DialogButtons.actionButton(48, 0, composer, cancelLabel, onCancel, cancelWeight, false, enabled)
                    val copyGroupKey: Int
                    val copyLabelRes: Int
                    // While copying, the copy button shows its "copying" string instead of the
                    // action string.
                    if (copying) {
                        copyGroupKey = -1586345755
                        copyLabelRes = R.string.profile_copy_settings_copying
                    } else {
                        copyGroupKey = -1586246586
                        copyLabelRes = R.string.profile_copy_settings_action
                    }
                    val copyLabel = m9.a5_2.h(composerImpl, copyGroupKey, copyLabelRes, composer, false)
                    // Copy is enabled only with a selection and no copy running. For example,
                    // selection null and copying false give false.
                    val canCopy = selection.value != null && !copying
                    if (!(1.0f > 0.0)) {
                        e0.a_2.a("invalid weight; must be greater than zero")
                    }
                    val copyWeight = d0.c1_2(1.0f.coerceAtMost(Float.MAX_VALUE), true)
                    // The confirm action is rebuilt when selection, onCopy or includeCredentials
                    // reports a change. It reads the selection and credentials values when
                    // pressed, not when built.
                    val confirmChanged = composerImpl.f(selection) or composerImpl.f(onCopy) or composerImpl.f(includeCredentials)
                    var confirmCopy = composerImpl.R()
                    if (confirmChanged || confirmCopy === empty) {
                        confirmCopy = CopySettingsConfirmAction(selection, onCopy, includeCredentials)
                        composerImpl.o0(confirmCopy)
                    }
                    DialogButtons.actionButton(48, 0, composer, copyLabel, confirmCopy as Function0<*>, copyWeight, true, canCopy)
                    composerImpl.p(true)
                } else {
                    // When the check at the top of the body fails, no dialog content is emitted
                    // and only composerImpl.X() runs.
                    composerImpl.X()
                }
                // Both paths return Unit, so the caller gets the same result whether or not the
                // content was drawn.
                return Unit
            }
        }
    }
}
