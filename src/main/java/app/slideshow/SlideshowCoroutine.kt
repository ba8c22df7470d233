/*
 * Runs an endless slideshow loop. Each pass awaits the current slide's load, starts prefetching
 * the next slide, publishes the result to Compose state, then runs a fixed timed sequence over the
 * four transitions. The shared slideIndex moves forward once per attempt, whether it succeeds or
 * fails, and runs of failures are throttled.
 */
package app.slideshow

import android.content.Context
import androidx.compose.runtime.MutableState
import app.player.FadeSequence
import app.player.ImageTask
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.animation.c_2
import app.animation.d_2
import app.animation.v_2

class SlideshowCoroutine(
    private val fadeInTransition: c_2,
    private val fadeOutTransition: c_2,
    private val panTransition: c_2,
    private val zoomTransition: c_2,
    private val slidesState: MutableState<List<Slide>>,
    private val context: Context,
    private val imageWidth: Int,
    private val displayDuration: Int,
    private val currentSlideState: MutableState<SlideResult?>,
    private val backdropState: MutableState<AudioRouteUtils>
) {
    suspend fun CoroutineScope.run() {
        // A boxed counter, so the loader it is passed to sees the value advanced here.
        val slideIndex = Ref.IntRef()
        // This holds the prefetch started during the previous pass, which is reused instead of
        // starting a fresh load.
        var backgroundPrepper: Deferred<SlideResult?>? = null
        // Slides that failed to load in a row; reset once a slide is shown
        var streak = 0

        while (true) {
            val images = slidesState.value
            if (images.isEmpty()) {
                // With no slides, any prefetch is dropped and the list is polled every 500 ms.
                backgroundPrepper?.cancel()
                backgroundPrepper = null
                delay(500L)
            } else {
                val rotatingRow = backgroundPrepper ?: async { RotatingRowLoader(context, images, slideIndex, imageWidth, displayDuration, null).load() }

                val result = rotatingRow.await()
                // This advances even when the result is null, so a failed slide is skipped and not
                // retried.
                slideIndex.element++
                val nextImages = slidesState.value
                var nextBackgroundPrepper: Deferred<SlideResult?>? = null
                // This guard avoids a modulo by zero. For example, index 4 with 3 slides
                // prefetches slide 1, using the newest list.
                if (nextImages.isNotEmpty()) {
                    nextBackgroundPrepper = async {
                        ImageTask(context, nextImages[slideIndex.element % nextImages.size], imageWidth, displayDuration, null, 3).load()
                    }
                }

                if (result == null) {
                    streak++
                    if (streak >= images.size) {
                        delay(15000L)
                        streak = 0
                    }
                    backgroundPrepper = nextBackgroundPrepper
                    continue
                }

                // A shown slide resets the failure run.
                streak = 0

                currentSlideState.value = result
                backdropState.value = ChannelSyncManager.advance(backdropState.value)

                fadeInTransition.e(0.0f)
                val photoLoader = launch { FadeSequence(fadeInTransition, null, 2).onTransitionUpdate() }
                c_2.b(fadeOutTransition, 1.0f, d_2.n(900, 0, v_2.a, 2))

                // The second pair of transitions starts 250 ms after the first pair.
                delay(250L)

                val cinematicLoader = launch { FadeSequence(zoomTransition, null, 1).onTransitionUpdate() }
                c_2.b(panTransition, 1.0f, d_2.n(500, 0, v_2.b, 2))

                // The on-screen hold here is a fixed 10 s.
                delay(10000L)

                cinematicLoader.cancel()
                c_2.b(zoomTransition, 0.0f, d_2.n(250, 0, v_2.a, 2))
                c_2.b(panTransition, 0.0f, d_2.n(350, 0, v_2.a, 2))
                c_2.b(fadeOutTransition, 0.0f, d_2.n(700, 0, v_2.a, 2))

                // Both launched sequences are cancelled before the loop waits 300 ms and adopts
                // the prefetched slide.
                photoLoader.cancel()
                delay(300L)
                backgroundPrepper = nextBackgroundPrepper
            }
        }
    }
}
