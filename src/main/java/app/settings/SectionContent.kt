/*
 * Renders one row of a settings list as a composable item lambda that receives the item scope, the
 * row index, the composer and a change mask. caseIndex picks the branch. Case 0 reads a
 * MediaServerClient from items at that index and shows it as an action row with a title, a
 * formatted description, an optional logo and a click action. It casts list, state, extra and
 * handler to the types that branch needs.
 */
package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier as Modifier2
import app.player.ActionLambda4
import app.sync5.MediaServerClient
import com.sysalin.tv.R
import g1.k0_2 as ComposerImpl
import androidx.compose.runtime.Composer
import resources.stringResourceWithArgs

/**
 * Item content for several settings lists; [caseIndex] selects which list the item belongs to.
 */
class SectionContent(
    @JvmField val items: List<*>,
    @JvmField val list: Any?,
    @JvmField val state: Any?,
    @JvmField val extra: Any?,
    @JvmField val handler: Any?,
    @JvmField val caseIndex: Int,
) : (Any?, Any?, Any?, Any?) -> Unit {

    /**
     * Takes handler before extra, unlike the primary constructor, and types it as MutableState.
     * Both constructors fill the same fields.
     */
    constructor(
        items: List<*>,
        list: Any?,
        state: Any?,
        handler: MutableState<*>,
        extra: Any?,
        caseIndex: Int,
    ) : this(items, list, state, extra, handler, caseIndex)

    /**
     * All four arguments arrive untyped and are cast inside the chosen branch, so arguments of
     * other types fail with ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(itemScope: Any?, indexArg: Any?, composerArg: Any?, changedArg: Any?) {
        val emptyModifier: Modifier2 = Modifier2
        val emptyMarker = g1.m_2.a
        when (caseIndex) {
            0 -> {
                val scope = itemScope as LazyItemScope
                val index = (indexArg as Number).toInt()
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                val composerImpl = composer as ComposerImpl
                // Mark which of the scope and index arguments changed since the last composition
                var dirty = if ((changed and 6) == 0) {
                    changed or (if (composerImpl.f(scope)) 4 else 2)
                } else {
                    changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (!composerImpl.d(index)) 16 else 32)
                }
                // dirty and 0x93 equals 146 only when bits 128, 16 and 2 are set and bit 1 is
                // clear. For 20 it is 16, so U receives true as its second argument.
                if (composerImpl.U(dirty and 1, (dirty and 0x93) != 146)) {
                    val server = items[index] as MediaServerClient
                    composerImpl.d0(-358216885)
                    val title = server.displayName()
                    val args = arrayOfNulls<Any>(1)
                    // The display name fills the single argument of servers_add_description.
                    args[0] = server.displayName()
                    val description = stringResourceWithArgs(
                        R.string.servers_add_description, args, composer
                    )
                    // Only the ids "jellyfin" and "emby" map to a bundled logo. Any other id
                    // leaves iconRes null.
                    val iconRes: Int? = when (server.id) {
                        "jellyfin" -> R.raw.jellyfin_logo
                        "emby" -> R.raw.emby_logo
                        else -> null
                    }
                    // Only the first provider gets the extra modifier, and only while list is
                    // empty. Because && short-circuits, providers.first() is evaluated only in
                    // that case.
                    val modifier = if ((list as List<*>).isEmpty() &&
                        server == (state as ServersContentState).uiState.providers.first()
                    ) {
                        extra as Modifier2
                    } else {
                        emptyModifier
                    }
                    val serverChanged = composerImpl.h(server)
                    var onClick = composerImpl.R()
                    // The click lambda is stored through o0 and reused on later compositions. A
                    // new one is built only when h(server) is true or R returns emptyMarker.
                    if (serverChanged || onClick == emptyMarker) {
                        onClick = ActionLambda4(server, handler as MutableState<*>, 6)
                        composerImpl.o0(onClick)
                    }
                    SettingsComponents.SettingsActionRow(
                        title, description, null, onClick as () -> Unit, modifier, null, false, null, null,
                        0L, null, iconRes, 0.0f, 0L, composer, 0, 0, 14308
                    )
                    composerImpl.p(false)
                } else {
                    composerImpl.X()
                }
            }

            // Cases 1 to 4 and the last branch stand in left-out SectionContentPending.kt.
            else -> TODO("SectionContent case $caseIndex: see SectionContentPending.kt")
        }
    }
}
