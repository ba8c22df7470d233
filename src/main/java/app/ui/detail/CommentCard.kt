@file:JvmMultifileClass
@file:JvmName("CatalogKt")

package app.ui.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.theme.LocalAppColors
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.TraktCommentReview

/**
 * A comment of the detail page's comments row: its author, the start of its text (a spoiler stays
 * hidden here; the review overlay that [onClick] opens reveals it) and its likes.
 */
@Composable
fun CommentCard(
    comment: TraktCommentReview,
    shape: RoundedCornerShape,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val colors = LocalAppColors.current
    Card(
        onClick = onClick,
        modifier = modifier.width(320.dp).height(180.dp),
        shape = CardDefaults.shape(shape = shape),
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(
                text = comment.authorDisplayName,
                color = colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleSmall,
            )
            Text(
                text = if (comment.hasSpoilerContent) stringResource(R.string.detail_comments_spoiler_hidden) else comment.comment,
                color = colors.textSecondary,
                maxLines = 4,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodySmall,
            )
            Text(
                text = stringResource(R.string.detail_comments_likes, comment.likes),
                color = colors.textMuted,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/**
 * [CommentCard] in the lowered form under the name [ReviewItemLambda] calls
 * (CatalogKt.ReviewCard): the card of [review] in [shape], a press running [onClick].
 */
fun ReviewCard(review: TraktCommentReview, shape: RoundedCornerShape, onClick: () -> Unit, modifier: Modifier, composer: Composer, changed: Int) {
    CommentCard(comment = review, shape = shape, modifier = modifier, onClick = onClick)
}
