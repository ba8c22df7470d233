package app.sync

import b0.k
import b0.l_2
import b0.m_2
import b0.n_2
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState
import app.animation.c_2

/**
 * Exceptions from setState come back as a failure result instead of propagating.
 */
private suspend fun CoroutineScope.setHostState(host: PlaybackHost, enabled: Boolean): Result<Unit> =
    runCatching { host.setState(enabled) }

// Shows immediately when enabled; when disabled and not visible, hides the detail and resets the animation.
private suspend fun animateVisibility(
    enabled: Boolean,
    animatable: c_2,
    visibility: MutableState<Boolean>,
    detail: MutableState<Boolean>
) {
    if (enabled) {
        visibility.value = true
    } else if (!visibility.value) {
        detail.value = false
        animatable.e(0f)
    }
}

// Emits the closing interaction for the pending one and clears it.
private suspend fun emitInteraction(
    enabled: Boolean,
    invoke: MutableState<m_2?>,
    interactionKey: k?
) {
    invoke.value?.let {
        val keyX = if (enabled) n_2(it) else l_2(it)
        interactionKey?.a(keyX)
        // Clearing it means a later call emits nothing until a new interaction is set.
        invoke.value = null
    }
}
