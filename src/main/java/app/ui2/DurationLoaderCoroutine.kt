/*
 * Writes a colour into a Compose state. A name-based avatar colour is used when fetching is off or
 * there is no usable track URL. Otherwise the colour is loaded from the track URL on the IO
 * dispatcher, with the avatar colour passed in as the fallback.
 */
package app.ui2

import android.content.Context
import androidx.compose.runtime.MutableState
import app.graphics.Color2
import app.settings.ComposeHelpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DurationLoaderCoroutine(
    private val fetchDuration: Boolean,
    private val sourceUrl: String,
    private val startOffset: Long,
    private val trackUrl: String?,
    private val durationState: MutableState<Color2>,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val state = durationState

        if (!fetchDuration) {
            val color = ComposeHelpers.avatarColorForName(startOffset, sourceUrl)
            state.value = Color2(color)
            return
        }

        // The fallback is computed before the URL check, so the blank-URL path and the loader both
        // use the same value.
        val fallback = ComposeHelpers.avatarColorForName(startOffset, sourceUrl)
        val url = trackUrl

        if (url == null || url.isBlank()) {
            state.value = Color2(fallback)
            return
        }

        // Loaded on the IO dispatcher; date 0 makes the loader return its boxed colour, a d2.z_2
        val result = withContext(Dispatchers.IO, DominantColorLoader(context, url, fallback, 0))

        // This write runs after withContext returns, so it happens back on the caller's dispatcher
        // rather than on IO.
        val value = Color2((result as d2.z_2).a)
        state.value = value
    }
}
