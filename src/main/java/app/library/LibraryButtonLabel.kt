/*
 * Picks and draws the text of the library button as a composable lambda in a row scope. It
 * resolves one of three string resources through ComposeHelpers.stringResourceInGroup and hands
 * the result to Text. Both variants share this logic and differ only in their group keys.
 */
package app.library

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import app.sync2.ComposeHelpers
import com.sysalin.tv.R
import ui.shapes.Text

/**
 * Label of the library button: "manage lists" in manage mode, otherwise add to or
 * remove from the library depending on [inLibrary].
 */
class LibraryButtonLabel(
    val variant: Int,
    val manageMode: Boolean,
    val inLibrary: Boolean,
) : Function3<RowScope, Composer, Int, Unit> {
    override operator fun invoke(`$this$Button`: RowScope, `$composer`: Composer, `$changed`: Int) {
        // Variant 0 takes the first branch; any other value takes the else branch.
        when (variant) {
            0 -> {
                if (`$composer`.shouldExecute((`$changed` and 0x11) != 16, `$changed` and 1)) {
                    val str: String
                    // manageMode is checked before inLibrary. manageMode true yields
                    // library_manage_lists whatever inLibrary holds. manageMode false with
                    // inLibrary true yields hero_remove_from_library, and with inLibrary false it
                    // yields hero_add_to_library.
                    if (manageMode) {
                        str = ComposeHelpers.stringResourceInGroup(`$composer`, 803250089, R.string.library_manage_lists, `$composer`, false)
                    } else {
                        // The add and remove lookups sit inside one replace group, and each lookup
                        // is passed its own key. Switching between the three texts therefore swaps
                        // groups instead of reusing the slot of another string.
                        `$composer`.startReplaceGroup(803345538)
                        val groupKey: Int
                        val resId: Int
                        if (inLibrary) {
                            groupKey = 803379421
                            resId = R.string.hero_remove_from_library
                        } else {
                            groupKey = 803481442
                            resId = R.string.hero_add_to_library
                        }
                        str = ComposeHelpers.stringResourceInGroup(`$composer`, groupKey, resId, `$composer`, false)
                        `$composer`.endReplaceGroup()
                    }
                    // Only str is supplied. The colour and style arguments are 0L or null here,
                    // unlike the title text in DialogBodyContent, which sets both.
                    Text(str, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, `$composer`, 0, 0, 131070)
                } else {
                    `$composer`.skipToGroupEnd()
                }
            }
            else -> {
                if (`$composer`.shouldExecute((`$changed` and 0x11) != 16, `$changed` and 1)) {
                    val str: String
                    if (manageMode) {
                        str = ComposeHelpers.stringResourceInGroup(`$composer`, -1146107789, R.string.library_manage_lists, `$composer`, false)
                    } else {
                        `$composer`.startReplaceGroup(-1146012340)
                        val groupKey: Int
                        val resId: Int
                        if (inLibrary) {
                            groupKey = -1145978457
                            resId = R.string.hero_remove_from_library
                        } else {
                            groupKey = -1145876436
                            resId = R.string.hero_add_to_library
                        }
                        str = ComposeHelpers.stringResourceInGroup(`$composer`, groupKey, resId, `$composer`, false)
                        `$composer`.endReplaceGroup()
                    }
                    Text(str, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, `$composer`, 0, 0, 131070)
                } else {
                    `$composer`.skipToGroupEnd()
                }
            }
        }
    }
}
