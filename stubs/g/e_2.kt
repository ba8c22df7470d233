// Stand-in for an R8-merged helper class (minified g.e_2): j is a string step of lowered toString calls, g remembers
// a new FocusRequester in the composer's slot.
package g

import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester

object e_2 {
    /** [prefix], then [value], then [suffix]. */
    @JvmStatic
    fun j(value: Int, prefix: String, suffix: String): String = prefix + value + suffix

    /** A new FocusRequester, kept in the composer's current slot. */
    @JvmStatic
    fun g(composer: Composer): FocusRequester {
        val requester = FocusRequester()
        (composer as g1.k0_2).o0(requester)
        return requester
    }
}
