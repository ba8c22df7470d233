// Only a frame for kind 4 of app.settings.DialogContentLambda3 (DialogContentLambda3.kt) moved aside unchanged: the key-repeat
// scrolling modifier (KeyRepeatModifiers.None, keyRepeatThrottle exist nowhere); the function and when lines around
// it are only a frame.
package app.settings
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.core.KeyRepeatModifiers
import app.core.KeyScrollHandler
import app.core.keyRepeatThrottle
import app.player.SemanticsLambda
import app.sync4.ErrorBanner
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import app.theme.ThemeColorPalette
import app.ui.icons.selectedCheckIcon
import app.ui.theme.themePreviewBrush
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.CustomThemeColors
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job

@Suppress("UNCHECKED_CAST")
@Composable
internal fun DialogContentLambda3.invokePending(kind: Int, payload: Any?, handler: Any?, action: Any?, secondary: Any?, selected: Boolean, scope: Any?): Any? = when (kind) {
        4 -> {
            // For this kind scope must be the incoming Modifier; the result extends it rather than
            // emitting content.
            val modifier = scope as Modifier
            val onScroll = payload as (Int) -> Unit
            val onRelease = handler as (Int) -> Unit
            val onEdgeReached = action as () -> Unit
            val listState = secondary as LazyListState
            val density = LocalDensity.current
            val coroutineScope = rememberCoroutineScope()
            // Atomic holders are remembered so the key handler and its coroutines share one
            // mutable state across recompositions.
            val repeatJob = remember { AtomicReference<Job?>(null) }
            val settleJob = remember { AtomicReference<Job?>(null) }
            val direction = remember { AtomicReference(KeyRepeatModifiers.None) }
            val repeatCount = remember { AtomicInteger(0) }
            val consumed = remember { AtomicReference(false) }
            // getAndSet(null) both cancels any running repeat or settle job when the content
            // leaves composition and clears the holder, so no job is cancelled twice.
            DisposableEffect(Unit) {
                onDispose {
                    repeatJob.getAndSet(null)?.cancel()
                    settleJob.getAndSet(null)?.cancel()
                }
            }
            // The literal keys never change, so the handler is only rebuilt when a callback, the
            // list state, density, the scope or one of the holders changes.
            val keyHandler = remember(
                consumed, onRelease, direction, repeatCount, repeatJob, settleJob, onScroll,
                listState, onEdgeReached, density, 3200f, coroutineScope, 0.048f, 160L,
            ) {
                KeyScrollHandler(
                    direction, repeatCount, repeatJob, listState, onEdgeReached, density,
                    coroutineScope, settleJob, onScroll, consumed, onRelease,
                )
            }
            // The preview key handler is attached first; the throttle is only added after it, and
            // only when selected.
            var result = modifier.onPreviewKeyEvent(keyHandler)
            if (selected) {
                result = result.keyRepeatThrottle(Long.MAX_VALUE)
            }
            result
        }

        else -> Unit
    }
