/*
 * One lambda type whose kind picks how an argument updates two shared states, d and e. Kinds 0 to
 * 6 each cast the argument to their own type; any other kind treats it as a LibraryMode.
 */
package app.ui.profile

import com.sysalin.tv.data.remote.supabase.AvatarCatalogItem
import com.sysalin.tv.data.remote.supabase.ProfileBackgroundCatalogItem
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.UserProfile
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.catalog.AddonManagerUiState
import app.library2.LibraryMode

class ProfileStateLambda(
    val sharedD: MutableState<Any?>,
    val sharedE: MutableState<Any?>,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        val d = sharedD
        val e = sharedE
        return when (kind) {
            0 -> {
                val profile = (p0 as UserProfile?)
                d.value = profile?.id
                // If profile is null or has no color hex, e gets d2.z_2 built from the fixed
                // fallback; d becomes null in the same case.
                val avatarColor = profile?.avatarColorHex
                    ?.let { it.parseColorOrDefault() }
                    ?: d2.i0_2.e(0xFF555555)
                e.value = d2.z_2(avatarColor)
                Unit
            }
            1 -> {
                val arg = (p0 as ProfileBackgroundCatalogItem)
                // Acts as a toggle. With d null and e equal to arg.id, e is cleared; in every
                // other case e becomes arg.id. d is cleared either way.
                e.value = if (d.value == null && e.value == arg.id) null else arg.id
                d.value = null
                Unit
            }
            2 -> {
                val arg = (p0 as UserProfile)
                d.value = true
                e.value = arg
                Unit
            }
            3 -> {
                val arg = (p0 as AvatarCatalogItem)
                // Choosing the avatar already held in d clears it and resets e to the fixed color.
                // Otherwise e changes only when bgColor is non-null.
                if (d.value == arg.id) {
                    d.value = null
                    e.value = "#1E88E5"
                } else {
                    d.value = arg.id
                    arg.bgColor?.let { e.value = it }
                }
                Unit
            }
            4 -> {
                val arg = (p0 as AppTheme?)
                // d must hold a Boolean. e takes the theme, including null, only while d is false.
                if (!(d.value as Boolean)) {
                    e.value = arg
                }
                Unit
            }
            5 -> {
                val arg = (p0 as Boolean)
                // e is set to false only when arg is false and d's AddonManagerUiState has QR mode
                // off and no pending change.
                if (!arg && !(d.value as AddonManagerUiState).isQrModeActive && (d.value as AddonManagerUiState).pendingChange == null) e.value = false
                Unit
            }
            6 -> {
                val arg = (p0 as b2.t_2)
                (d.value as FocusRequester?)?.let { arg.b(it) }
                (e.value as FocusRequester?)?.let { arg.a(it) }
                Unit
            }
            else -> {
                val arg = (p0 as LibraryMode)
                d.value = arg
                e.value = null
                Unit
            }
        }
    }
}
