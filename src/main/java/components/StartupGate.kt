package components

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Held while the app's startup splash covers the first screen; the first screen releases it once
 * its content is ready. Releasing is one-way: [onRelease] runs on the first release only.
 */
class StartupGate(private val onRelease: () -> Unit = {}) {
    private val released = AtomicBoolean(false)

    fun isReleased(): Boolean = released.get()

    fun release() {
        if (released.compareAndSet(false, true)) onRelease()
    }
}

/** The startup gate of this composition; null where no splash holds the first screen. */
val LocalStartupGate: ProvidableCompositionLocal<StartupGate?> = compositionLocalOf { null }

/** Whether this composition is the process's first screen after a cold start. */
val LocalIsColdStart: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }

/**
 * A screen's own loading overlay shows while it loads, except on a cold start while the startup
 * gate still holds, when the splash already covers the screen.
 */
fun shouldShowLoadingOverlay(showLoading: Boolean, isColdStart: Boolean, startupGateReleased: Boolean): Boolean =
    showLoading && (!isColdStart || startupGateReleased)
