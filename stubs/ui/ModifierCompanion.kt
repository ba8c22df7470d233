// Stand-in for ui.ModifierCompanion, an invented-package name of the Modifier companion (the empty modifier), under
// each field name the code reads.
package ui

import androidx.compose.ui.Modifier

object ModifierCompanion : Modifier by Modifier {
    @JvmField val instance: Modifier = Modifier
    @JvmField val EMPTY: Modifier = Modifier
    @JvmField val Empty: Modifier = Modifier
    @JvmField val empty: Modifier = Modifier
}
