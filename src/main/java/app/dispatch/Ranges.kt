package app.dispatch

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.theme.AppSpacing
import app.theme.LocalAppColors
import com.sysalin.tv.R
import components.RemoteImage
import gardania.MemberAvatar
import gardania.PartyEmblem
import gardania.PartyEmblemSize
import party.ActiveParty
import party.PartyMember
import party.PartyPresence
import party.PartyProfile

/**
 * Watch-party screen composables; the activity component's key map touches this holder when it is
 * built. Their lowered restart lambdas (IndexedContent, LabeledContent, ListContent,
 * SpacedContent, SizedContent, OptionalActionContent) pass sizes as Dp floats and colours as packed Color longs.
 */
object Ranges {
    @JvmField
    val stableFlags = 0

    /** The position of [index] among [total] pages, as "n / total". */
    @JvmStatic
    @Composable
    fun IndexIndicator(index: Int, total: Int) {
        Text(text = "${index + 1} / $total", color = LocalAppColors.current.textSecondary)
    }

    /** A badge with the first character of [label]: gardania's PartyEmblem, whose Dp size Java cannot pass. */
    @JvmStatic
    @Composable
    fun LabeledBadge(label: String, highlighted: Boolean, modifier: Modifier, size: Float) {
        PartyEmblem(label, Dp(size), modifier, highlighted)
    }

    /** The members' avatars side by side, on a disc of [color] when [highlighted]. */
    @JvmStatic
    @Composable
    fun AvatarStack(items: List<PartyMember>, size: Float, modifier: Modifier, color: Long, highlighted: Boolean) {
        val shown = if (highlighted) modifier.background(Color(color.toULong()), CircleShape) else modifier
        Row(modifier = shown, horizontalArrangement = Arrangement.spacedBy(AppSpacing.sm)) {
            items.forEach { MemberAvatar(it, Dp(size)) }
        }
    }

    /** A profile's avatar: its image, or a disc in [color] with the profile's initial. */
    @JvmStatic
    @Composable
    fun ProfileAvatar(profile: PartyProfile, size: Float, color: Long, modifier: Modifier) {
        val sized = modifier.size(Dp(size))
        val image = profile.imageUrl
        if (image != null) {
            RemoteImage(model = image, contentDescription = profile.name, modifier = sized)
        } else {
            Box(modifier = sized.background(Color(color.toULong()), CircleShape), contentAlignment = Alignment.Center) {
                Text(text = profile.name.take(1), color = LocalAppColors.current.textPrimary)
            }
        }
    }

    /** "current / total" on a disc of [color] (dimmed text when not [enabled]), then [decoration]. */
    @JvmStatic
    @Composable
    fun CountBadge(current: Int, total: Int, size: Float, color: Long, enabled: Boolean, decoration: q1.t_2) {
        val colors = LocalAppColors.current
        Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.sm), verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier.size(Dp(size)).background(Color(color.toULong()), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Text(text = "$current / $total", color = if (enabled) colors.textPrimary else colors.textSecondary)
            }
            decoration.invoke(currentComposer, 0)
        }
    }

    /**
     * A member's row of [party] (PartyMemberContent's row: avatar with its presence dot, name, status); where
     * [onRemove] is given the row offers the member's removal and pressing it runs [onRemove]. [behindMs] is this
     * device's lag behind the party, shown on its own row.
     */
    @JvmStatic
    @Composable
    fun MemberRow(party: ActiveParty, member: PartyMember, positionMs: Long, onRemove: (() -> Unit)?, behindMs: Long?) {
        Row(
            modifier = if (onRemove != null) Modifier.clickable(onClick = onRemove) else Modifier,
            horizontalArrangement = Arrangement.spacedBy(AppSpacing.md),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            with(PartyMemberContent(member, party, positionMs, onRemove, behindMs)) { Content() }
        }
    }

    /** [member]'s presence in [party], or null while it has none. */
    @JvmStatic
    fun findPresence(party: ActiveParty, member: PartyMember): PartyPresence? = party.partyPresence[member.id]

    /**
     * [member]'s avatar [size] wide (the content lambda, SpacedComposeLambda), with a dot in its [status]'s colour at its corner (none without a status).
     * [positionMs] is taken as the callers give it; no file shows what it draws.
     */
    @JvmStatic
    @Composable
    fun PresenceDot(member: PartyMember, modifier: Modifier = Modifier, size: Dp, status: PartyPresenceStatus? = null, positionMs: Long = 0L) {
        val colors = LocalAppColors.current
        Box(modifier = modifier.size(size)) {
            SpacedComposeLambda(member, size.value).invoke(currentComposer, 0)
            if (status != null) {
                val color = when (status) {
                    PartyPresenceStatus.Watching -> colors.success
                    PartyPresenceStatus.Busy -> colors.warning
                    PartyPresenceStatus.Away -> colors.textMuted
                    PartyPresenceStatus.Offline -> colors.error
                }
                Box(Modifier.align(Alignment.BottomEnd).size(size / 4).background(color, CircleShape))
            }
        }
    }

    /** A member's status label, as PartyMemberContent's AnimatedContent shows each one. */
    val statusStyle: @Composable AnimatedContentScope.(String) -> Unit = { label ->
        Text(text = label, color = LocalAppColors.current.textSecondary, style = MaterialTheme.typography.bodySmall)
    }

    /** One cell of the party code row (WeightedTextRow): [char] or blank, on the focus colour when [focused]. */
    @JvmStatic
    @Composable
    fun CodeCell(char: Char?, focused: Boolean, style: h3.s0_2, modifier: Modifier) {
        val colors = LocalAppColors.current
        Box(
            modifier = modifier.background(if (focused) colors.focusedBackground else colors.cardBackground, RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = char?.toString() ?: "", color = colors.textPrimary, style = style as TextStyle)
        }
    }

    /**
     * The party's playback progress: its media's title over a bar filled to [position] of [duration] (milliseconds;
     * empty while the duration is unknown). Where [party] lets this member control playback, pressing the bar calls
     * [onSeek] with the position, to bring the others to it.
     */
    @JvmStatic
    @Composable
    fun PartyProgress(party: ActiveParty, position: Long, onSeek: (Long) -> Unit, modifier: Modifier, duration: Long?, composer: Composer?, changed: Int, defaults: Int) {
        val colors = LocalAppColors.current
        val fraction = if (duration != null && duration > 0) (position.toFloat() / duration).coerceIn(0f, 1f) else 0f
        val bar = Modifier.fillMaxWidth().height(AppSpacing.xs).background(colors.cardBackground, RoundedCornerShape(AppSpacing.xxs))
        Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(AppSpacing.xs)) {
            Text(text = party.media.title, color = colors.textPrimary)
            Box(modifier = if (party.canControl) bar.clickable { onSeek(position) } else bar) {
                Box(Modifier.fillMaxWidth(fraction).height(AppSpacing.xs).background(colors.focusedBackground, RoundedCornerShape(AppSpacing.xxs)))
            }
        }
    }
}
