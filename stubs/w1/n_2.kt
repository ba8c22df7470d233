// Stand-in for w1.n_2, the minified type of the Modifier companion (the empty modifier); field b is that companion.
package w1

import androidx.compose.ui.Modifier

interface n_2 : Modifier {
    companion object {
        @JvmField
        val b: n_2 = androidx.compose.ui.Modifier.Companion
    }
}
