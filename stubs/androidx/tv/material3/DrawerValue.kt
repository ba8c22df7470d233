// Stand-in for androidx.tv.material3.DrawerValue and DrawerState: whether a navigation drawer is open.
package androidx.tv.material3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

enum class DrawerValue { Closed, Open }

class DrawerState(initialValue: DrawerValue) {
    private val state = mutableStateOf(initialValue)
    val currentValue: DrawerValue get() = state.value
    fun setValue(value: DrawerValue) {
        state.value = value
    }
}

/**
 * This uses plain remember, so the drawer state is lost on recreation, while the library uses
 * rememberSaveable.
 */
@Composable
fun rememberDrawerState(initialValue: DrawerValue): DrawerState = remember { DrawerState(initialValue) }
