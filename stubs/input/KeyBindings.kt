// Stand-in for Key equality and the Key constants of androidx.compose.ui.input.key under an invented name (closeKey Back, openKey centre, openAltKey Enter).
package input

import androidx.compose.ui.input.key.Key

object KeyBindings {
    val closeKey: Key = Key.Back
    val openKey: Key = Key.DirectionCenter
    val openAltKey: Key = Key.Enter

    @JvmStatic
    fun matches(first: Key, second: Key): Boolean = first == second
}
