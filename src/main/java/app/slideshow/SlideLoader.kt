/*
 * Loads one slide by starting the optional overlay load in parallel, then loading the backdrop
 * bitmap at width by height. It returns a SlideResult with both parts, or null when the backdrop
 * is missing.
 */
package app.slideshow

import android.content.Context
import app.catalog.TaskContinuation
import app.util2.loadBitmapResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class SlideLoader(
    private val slideParam: Slide,
    private val context: Context,
    private val width: Int,
    private val height: Int
) {
    suspend fun CoroutineScope.load(): SlideResult? {
        val title = slideParam.overlaySource
        // The overlay task exists only when an overlay source is set, so metadata stays null
        // otherwise.
        val metadataTask = title?.let { name -> async { TaskContinuation(8, context, name, null).load() } }

        val url = slideParam.imageSource
        val imageBackdrop = loadBitmapResult(context, url, Pair(width, height))
        if (imageBackdrop == null) {
            // A missing backdrop drops the whole slide, so the pending overlay load is cancelled
            // rather than awaited.
            metadataTask?.cancel()
            return null
        }

        val metadata = metadataTask?.await()
        return SlideResult(slideParam, imageBackdrop, metadata)
    }
}
