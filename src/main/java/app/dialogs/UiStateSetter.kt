package app.dialogs

import app.sync2.ComposeHelpers
import b2.BoolState
import com.sysalin.tv.data.remote.supabase.AvatarCatalogItem
import g1.MutableState

class UiStateSetter(
    val kind: Int,
    val target: MutableState<Any?>,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // Each cast throws ClassCastException if value has the wrong type for its kind.
            // Input longer than 20 characters is ignored
            5, 10 -> if ((value as String).length <= 20) target.value = value
            // A null value or any type other than AvatarCatalogItem stores null.
            11, 7 -> target.value = (value as? AvatarCatalogItem)?.displayName
            3 -> target.value = value as String
            // True stores the filter tag and false clears it to null; the next two kinds follow
            // the same rule.
            15 -> target.value = if (value as Boolean) "type" else null
            16 -> target.value = if (value as Boolean) "catalog" else null
            17 -> target.value = if (value as Boolean) "genre" else null
            20, 21, 22 -> target.value = value as Boolean
            0, 1, 2, 4, 8, 9, 12, 14, 23, 24, 25, 26, 27, 28 -> ComposeHelpers.copyValue(value as BoolState, target)
            18, 19 -> target.value = (value as BoolState).value
            // Cases 13 and 6 stand in left-out UiStateSetterPending.kt: they need names that are not in the build.
            13, 6 -> TODO("UiStateSetter case $kind: see UiStateSetterPending.kt")
            else -> target.value = value as String
        }
    }
}
