// Stand-in for androidx.compose.ui.Modifier.Companion under an invented name: the empty modifier.
package ui

import androidx.compose.ui.Modifier

object ModifierCompanion : Modifier by Modifier {
    @JvmField
    val instance: ModifierCompanion = this

    @JvmField
    val empty: ModifierCompanion = this
}
