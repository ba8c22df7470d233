/*
 * Lets a review item be used as the content of an `AnimatedContent`, passing each review along
 * with the fixed video, the two focus requesters and the trailer flag.
 */
package app.ui.detail

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.domain.model.TraktCommentReview
import com.sysalin.tv.domain.model.Video

class ReviewAnimatedContent(
    private val video: Video?,
    private val primaryState: FocusRequester,
    private val secondaryState: FocusRequester,
    val isTrailerPlaying: Boolean
) {
    /**
     * As an extension on `AnimatedContentScope`, this matches the content lambda shape, so Compose
     * can call it with each review as the target state changes.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(currentReview: TraktCommentReview) {
        CommentReviewItem(currentReview, video, primaryState, secondaryState, isTrailerPlaying)
    }
}
