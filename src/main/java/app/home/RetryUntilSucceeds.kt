package app.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import app.ui.detail.MetaMappingLambda
import kotlinx.coroutines.CoroutineScope

// Scrolls to the top, then tries to take focus once per frame for up to 8 frames.
suspend fun CoroutineScope.retryUntilSucceeds(
    isEnabled: Boolean,
    listState: LazyListState,
    focusRequester: FocusRequester,
    hasScrolledUp: MutableState<Boolean>
) {
    // When disabled, neither the scroll nor any focus attempt happens.
    if (!isEnabled) return
    listState.j(0, 0)

    // Waits one frame before each attempt. If all eight fail, the errors are dropped and the flag
    // keeps its value.
    repeat(8) {
        withFrameNanos(MetaMappingLambda(5))

        val result = runCatching { focusRequester.a() }
        if (result.isSuccess) {
            // The flag is cleared only after a successful focus request.
            hasScrolledUp.value = false
            return
        }
    }
}
