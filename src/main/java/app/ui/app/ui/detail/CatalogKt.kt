package app.ui.detail

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.TraktCommentReview
import com.sysalin.tv.domain.model.Video
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.launch
import theme.Spacing
import util.textDirectionFor

// Comment review card: title, author with badges, a scrollable comment body whose
// spoiler can be revealed by key press, likes and hints.
@Composable
fun CommentReviewItem(
    review: TraktCommentReview,
    video: Video?,
    startFocus: FocusRequester,
    endFocus: FocusRequester,
    collapsed: Boolean
) {
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()

    // Keyed on review.id, so switching to another review starts hidden again, while the choice
    // survives recreation for the same review.
    var spoilerRevealed by rememberSaveable(review.id) { mutableStateOf(false) }

    // While hidden, the placeholder text also sets the font size and the spoken description below.
    val fullText = if (review.hasSpoilerContent && !spoilerRevealed) {
        stringResource(R.string.detail_comments_spoiler_hidden)
    } else {
        review.comment
    }

    val textLength = fullText.length
    val typography = MaterialTheme.typography
    // Shorter comments get a larger text style.
    val reviewSubtitleStyle = when {
        textLength <= 160 -> typography.displaySmall.copy(fontSize = 40.sp, lineHeight = 48.sp)
        textLength <= 280 -> typography.headlineLarge.copy(fontSize = 30.sp, lineHeight = 38.sp)
        textLength <= 420 -> typography.headlineMedium.copy(fontSize = 24.sp, lineHeight = 31.sp)
        textLength <= 650 -> typography.titleLarge.copy(fontSize = 20.sp, lineHeight = 26.sp)
        textLength <= 900 -> typography.titleMedium.copy(fontSize = 18.sp, lineHeight = 23.sp)
        else              -> typography.bodyLarge.copy(fontSize = 16.sp, lineHeight = 21.sp)
    }

    // Uses the creation time, else the update time; all-digit values are epoch
    // seconds (below 1e11) or milliseconds.
    val formattedDate = remember(review.createdAt, review.updatedAt) {
        val raw = review.createdAt?.trim()?.takeIf { it.isNotBlank() }
            ?: review.updatedAt?.trim()?.takeIf { it.isNotBlank() }
        val createdMills = if (raw != null) {
            runCatching {
                // A '-' or '+' sign fails this check, so signed numbers go to the text parsers. A
                // digit string too long for Long throws, the outer runCatching turns that into
                // null, and the date badge is dropped.
                if (raw.all { it.isDigit() }) {
                    val num = raw.toLong()
                    // Values below 100_000_000_000 count as seconds: 1_700_000_000 becomes
                    // 1_700_000_000_000 ms, while a 13-digit value is kept as milliseconds.
                    val ms = if (num < 100_000_000_000L) num * 1000L else num
                    Instant.ofEpochMilli(ms)
                } else runCatching { Instant.parse(raw) }
                    .getOrNull()
                    ?: runCatching { OffsetDateTime.parse(raw).toInstant() }.getOrNull()
                    ?: LocalDateTime.parse(raw).atZone(ZoneId.systemDefault()).toInstant()
            }.getOrNull()
        } else null

        if (createdMills != null) {
            DateTimeFormatter
                .ofPattern("MMM d, yyyy", Locale.getDefault())
                .format(createdMills.atZone(ZoneId.systemDefault()))
        } else null
    }

    // Badges keep this order: episode, review, spoiler, rating, date.
    val badgeItems = buildList {
        if (video != null) add(formatSeasonEpisode(video))
        if (review.review) add(stringResource(R.string.detail_comments_badge_review))
        if (review.hasSpoilerContent) add(stringResource(R.string.detail_comments_badge_spoiler))
        // toInt truncates, so 8.7 shows as 8.
        review.rating?.let { add(stringResource(R.string.detail_comments_badge_rating, it.toInt())) }
        if (!formattedDate.isNullOrBlank()) add(formattedDate)
    }

    // A new review scrolls back to the top instead of keeping the old offset.
    LaunchedEffect(review.id) {
        scrollState.scrollTo(0)
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.detail_comments_title),
            color = Color.White.copy(alpha = 0.82f),
            style = typography.titleMedium,
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(Spacing.sectionGap),
            horizontalAlignment = Alignment.Start,
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = review.authorDisplayName,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = typography.titleLarge,
                )
                if (!review.authorUsername.isNullOrBlank()) {
                    Text(
                        text = "@${review.authorUsername}",
                        color = Color.White.copy(alpha = 0.62f),
                        style = typography.bodyLarge,
                    )
                }

                if (badgeItems.isNotEmpty()) {
                    DividedStringColumn(badgeItems)
                }
            }

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(scrollState)
                    .focusRequester(endFocus)
                    .focusable()
                    .semantics { contentDescription = fullText }
                    .focusProperties { up = startFocus }
                    .onKeyEvent { event ->
                        if (event.type == KeyEventType.KeyUp &&
                            (event.key == Key.DirectionCenter || event.key == Key.Enter)
                        ) {
                            // A second press hides the spoiler again. For a review without spoiler
                            // content the text stays the same and only the scroll resets.
                            spoilerRevealed = !spoilerRevealed
                            // The text changes length, so the scroll starts over at the top.
                            scope.launch { scrollState.scrollTo(0) }
                            true
                        } else {
                            false
                        }
                    },
                contentAlignment = Alignment.CenterStart,
            ) {
                Text(
                    text = fullText,
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White,
                    style = reviewSubtitleStyle.copy(textDirection = textDirectionFor(fullText)),
                )
            }

            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.detail_comments_likes, review.likes),
                    color = Color.White.copy(alpha = 0.56f),
                    style = typography.bodyMedium,
                )

                // The hint is shown only while there is a spoiler to reveal.
                if (review.hasSpoilerContent && !spoilerRevealed) {
                    Text(
                        text = stringResource(R.string.detail_comments_reveal_spoiler_hint),
                        color = Color.White.copy(alpha = 0.62f),
                        style = typography.bodyMedium,
                    )
                }

                if (collapsed) {
                    Text(
                        text = "...",
                        color = Color.White.copy(alpha = 0.42f),
                        style = typography.bodyMedium,
                    )
                }
            }
        }
    }
}
