package app.di

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Does nothing unless [enabled].
 * Kind 0: when both flags are set, clears them after 95 ms; when only [primaryFlag] is set, clears it at once.
 * Any other kind: when neither flag is set, sets [primaryFlag] after 3 s.
 */
class DebouncedFlagLambda(
    private val kind: Int,
    private val enabled: Boolean,
    private val primaryFlag: MutableState<Boolean>,
    private val secondaryFlag: MutableState<Boolean>
) {
    suspend fun invoke()  {
        if (kind == 0) {
            if (!enabled) return
            if (primaryFlag.value) {
                if (secondaryFlag.value) {
                    // Both flags stay set for these 95 ms. The secondary flag is then cleared
                    // before the primary.
                    delay(95L)
                    secondaryFlag.value = false
                    primaryFlag.value = false
                    return
                }
                primaryFlag.value = false
                return
            }
            return
        }
        if (!enabled) return
        if (primaryFlag.value || secondaryFlag.value) return
        // The flags are not re-read after this wait, so primary is set even if either flag changed
        // meanwhile.
        delay(3000L)
        primaryFlag.value = true
    }
}
