package app.player

import android.util.Log
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp
import kotlin.random.Random

class LazyClientFactory(val id: Int) : () -> Any? {
    override fun invoke(): Any? = when (id) {
        4 -> true
        5 -> mutableStateOf<Any?>(null)
        6 -> Random.nextLong(1001)
        10 -> null
        11 -> null
        12 -> lightColorScheme()
        13 -> true
        14 -> true
        15 -> 48.dp
        17 -> 0.dp
        19 -> try {
            System.loadLibrary("dovi_bridge")
            Log.i("DoviBridge", "Loaded native library: dovi_bridge")
            true
        } catch (t: Throwable) {
            Log.w("DoviBridge", "Failed to load native library dovi_bridge: " + t.message)
            false
        }
        21 -> null
        // Ids 0, 1, 2, 3, 7, 8, 9, 16, 18, 20, 22, 23, 24, 25, 26, 27, 28 and the last stand in left-out LazyClientFactoryPending.kt: they need names that are not in the build.
        else -> TODO("LazyClientFactory id $id: see LazyClientFactoryPending.kt")
    }
}
