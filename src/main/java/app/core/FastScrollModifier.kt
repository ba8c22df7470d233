/*
 * Builds a Compose modifier that sees key events before its children and hands each one to a
 * KeyScrollHandler, which scrolls the given ScrollableState while d-pad keys are held. The
 * remembered atomics (key state, pending repeat count, fling and scroll jobs, fast-scrolling flag)
 * survive recomposition and are shared with the handler. The handler is rebuilt only when one of
 * its inputs changes, and both jobs are cancelled when the modifier leaves composition.
 */
package app.core

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalDensity
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job

/**
 * The held-key fast-scroll modifier that [fastScrollable] applies: d-pad up/down repeats run
 * through [KeyScrollHandler], and [resolveVerticalLanding] gets the direction when the scroll ends.
 * [invertHorizontalWheel] concerns mouse-wheel events, which this build's input never delivers.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun FastScrollModifier(
    scrollableState: ScrollableState,
    resolveVerticalLanding: (Int) -> Unit,
    onFastScrollingChanged: (Boolean) -> Unit,
    shouldHaltForward: () -> Boolean,
    invertHorizontalWheel: Boolean,
): Modifier {
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    val flingJob = remember { AtomicReference<Job?>(null) }
    val scrollJob = remember { AtomicReference<Job?>(null) }
    // The handler starts with no held key and no pending repeats, and updates both across
    // successive key events.
    val keyState = remember { AtomicReference(KeyState.None) }
    val pendingCount = remember { AtomicInteger(0) }
    val fastScrolling = remember { AtomicReference(false) }
    // Keyed on Unit, so this disposal runs once, when the caller leaves composition. getAndSet
    // empties each slot before cancelling, so a finished modifier keeps no job.
    DisposableEffect(Unit) {
        onDispose {
            flingJob.getAndSet(null)?.cancel()
            scrollJob.getAndSet(null)?.cancel()
        }
    }
    // The atomics are left out of the keys because they are stable remembered objects. A new
    // lambda for any callback, a density change or a new scope gives a fresh handler over the same
    // state.
    val handler = remember(scrollableState, resolveVerticalLanding, onFastScrollingChanged, shouldHaltForward, density, scope) {
        KeyScrollHandler(
            keyState, pendingCount, flingJob, scrollableState, shouldHaltForward, density,
            scope, scrollJob, resolveVerticalLanding, fastScrolling, onFastScrollingChanged,
        )
    }
    return Modifier.onPreviewKeyEvent(handler)
}
