/*
 * Handles a post-play recommendation at most once while seenState is false: it sets seenState,
 * releases the controller's resources, then passes the recommendation to the callback stored in
 * callbackState. Variants differ only in the callback's expected shape and flag: variant 0 passes
 * false, variant 1 passes true, and any other variant uses a one-argument callback.
 */
package app.player

import state.MutableState

class RecommendationHandler(
    private val controller: PlayerViewModel2,
    private val seenState: MutableState<Boolean>,
    private val callbackState: MutableState<Any?>,
    private val variant: Int
) : Function1<PostPlayRecommendation, Unit> {
    override operator fun invoke(recommendation: PostPlayRecommendation) {
        when (variant) {
            0 -> {
                // Once seenState is true, every later recommendation returns here without
                // releasing resources again.
                if (seenState.value) return
                seenState.value = true
                controller.releaseResources()
                @Suppress("UNCHECKED_CAST")
                val callback = callbackState.value as (PostPlayRecommendation, Boolean) -> Unit
                callback.invoke(recommendation, false)
            }
            1 -> {
                if (seenState.value) return
                val presentInFrame = true
                seenState.value = presentInFrame
                controller.releaseResources()
                @Suppress("UNCHECKED_CAST")
                val callback = callbackState.value as (PostPlayRecommendation, Boolean) -> Unit
                // presentInFrame is always true, so variant 1 always passes true.
                callback.invoke(recommendation, presentInFrame)
            }
            else -> {
                if (seenState.value) return
                seenState.value = true
                controller.releaseResources()
                @Suppress("UNCHECKED_CAST")
                val callback = callbackState.value as (PostPlayRecommendation) -> Unit
                callback.invoke(recommendation)
            }
        }
    }
}
