/*
 * Detail event carrying the chosen Trakt comment review; equals and hashCode depend only on that
 * review, so events with equal reviews compare equal.
 */
package app.ui.detail

import com.sysalin.tv.domain.model.TraktCommentReview

class CommentSelected(
    val review: TraktCommentReview
): DetailEvent() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommentSelected) return false
        if (review != other.review) return false
        return true
    }

    override fun hashCode(): Int {
        return review.hashCode()
    }

    override fun toString(): String {
        return "OnCommentSelected(review=$review)"
    }

}
