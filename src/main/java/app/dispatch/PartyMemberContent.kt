/*
 * Renders one watch-party member's row in one of two modes, chosen by which constructor built the
 * instance. The first constructor stores a MutableState for pending removal; its
 * AnimatedVisibilityScope Content turns that state into a removal callback and passes it to
 * Ranges.MemberRow. The second constructor stores that callback directly, and its RowScope Content
 * draws the row. That row compares the member's presence with the room's current episode to pick a
 * dot status and a status label, and shows the name with host and local markers. The kind field
 * records the mode, but each Content casts state without checking kind, so each Content must be
 * used with the matching constructor.
 */
package app.dispatch

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.player.PlayerOverlayKt as DurationFormat
import app.theme.AppSpacing as SysalinSpacing
import app.theme.LocalAppColors as LocalSysalinColors
import com.sysalin.tv.R
import party.ActiveParty
import party.PartyMember
import party.PartyMemberStatus

/**
 * The constructor is private so that kind and the runtime type of state can only be set together
 * through the two public constructors.
 */
class PartyMemberContent private constructor(
    // 0: animated member row wrapper, 1: the member row itself
    val kind: Int,
    val room: ActiveParty,
    val member: PartyMember,
    val positionMs: Long,
    val behindMs: Long?,
    val state: Any?,
) {
    /**
     * Builds kind 0, where state holds the MutableState that receives the member chosen for
     * removal.
     */
    constructor(
        room: ActiveParty,
        member: PartyMember,
        positionMs: Long,
        behindMs: Long?,
        pendingRemoval: MutableState<PartyMember?>,
    ) : this(0, room, member, positionMs, behindMs, pendingRemoval)

    /**
     * Builds kind 1, where state holds the removal callback, or null when the member cannot be
     * managed.
     */
    constructor(
        member: PartyMember,
        room: ActiveParty,
        positionMs: Long,
        canManage: (() -> Unit)?,
        behindMs: Long?,
    ) : this(1, room, member, positionMs, behindMs, canManage)

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // This cast holds only for instances built by the first constructor.
        val pendingRemoval = state as MutableState<PartyMember?>
        // Removal is offered only while the party is active and never for the local member's own
        // row.
        val canManage = room.isActive && member.id != room.localMemberId
        Ranges.MemberRow(
            room,
            member,
            positionMs,
            if (canManage) remember(member) { { pendingRemoval.value = member } } else null,
            behindMs,
        )
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun RowScope.Content() {
        val dotSize = 44.dp
        val canManage = state as (() -> Unit)?
        val media = room.media
        val presence = Ranges.findPresence(room, member)
        val localMemberId = room.localMemberId
        val nameText = member.displayName
        val isLocal = member.id == localMemberId
        val status = when {
            presence == null -> PartyPresenceStatus.Offline
            // Presence on different media counts as Away whatever its status. For example, a Ready
            // presence whose mediaKey differs from media.episodeLabel still gets Away.
            presence.mediaKey != media.episodeLabel -> PartyPresenceStatus.Away
            else -> when (presence.status) {
                PartyMemberStatus.Browsing -> PartyPresenceStatus.Away
                PartyMemberStatus.Loading -> PartyPresenceStatus.Busy
                PartyMemberStatus.Buffering -> PartyPresenceStatus.Busy
                PartyMemberStatus.Ready -> PartyPresenceStatus.Watching
                PartyMemberStatus.Behind -> PartyPresenceStatus.Away
            }
        }
        Ranges.PresenceDot(member, size = dotSize, status = status, positionMs = positionMs)
        // The local member uses the behindMs passed in. A remote member gets a value only when its
        // presence is Behind on the current episode, with a missing behindMs becoming 0.
        val behindSeconds = if (isLocal) {
            behindMs
        } else {
            val matchingPresence = Ranges.findPresence(room, member)?.takeIf { it.status == PartyMemberStatus.Behind && it.mediaKey == media.episodeLabel }
            matchingPresence?.let { it.behindMs ?: 0L }
        }
        // Any non-null behind value, including 0, replaces the presence-based label with the
        // formatted behind duration.
        val statusLabel = if (behindSeconds != null) {
            stringResource(R.string.party_behind, DurationFormat.formatDuration(behindSeconds))
        } else {
            val presence = Ranges.findPresence(room, member)
            stringResource(
                if (presence == null) {
                    R.string.party_status_offline
                } else if (presence.mediaKey != media.episodeLabel) {
                    // Off-episode presence reads as choosing while Browsing and as elsewhere for
                    // every other status.
                    if (presence.status == PartyMemberStatus.Browsing) R.string.party_status_choosing else R.string.party_status_elsewhere
                } else {
                    when (presence.status) {
                        PartyMemberStatus.Browsing -> R.string.party_status_choosing
                        PartyMemberStatus.Loading -> R.string.party_status_loading
                        PartyMemberStatus.Buffering -> R.string.party_status_buffering
                        PartyMemberStatus.Ready -> R.string.party_status_ready
                        // This branch runs only for the local member with a null behindMs, because
                        // a remote Behind presence on this episode always produced a behind value
                        // above.
                        PartyMemberStatus.Behind -> R.string.party_status_ready
                    }
                },
            )
        }
        // Appends the localized "you" marker in parentheses to the local member's name.
        val nameWithSuffix = if (isLocal) {
            nameText + " (" + stringResource(R.string.party_you) + ")"
        } else {
            nameText
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(SysalinSpacing.stackGap),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(SysalinSpacing.inlineGap),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A non-filling weight lets a long name ellipsize while leaving room for the host
                // label.
                Text(
                    text = nameWithSuffix,
                    modifier = Modifier.weight(1f, fill = false),
                    color = LocalSysalinColors.current.textPrimary,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyLarge,
                )
                if (member.id == room.hostId) {
                    Text(
                        text = stringResource(R.string.party_host),
                        color = LocalSysalinColors.current.accent,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
            // Keying on the label string makes each text change crossfade; the remembered
            // transitionSpec keeps that lambda stable between recompositions.
            AnimatedContent(
                targetState = statusLabel,
                transitionSpec = remember<AnimatedContentTransitionScope<String>.() -> ContentTransform> {
                    { fadeIn() togetherWith fadeOut() }
                },
                label = "partyMemberStatus",
                content = Ranges.statusStyle,
            )
        }
        // The close icon appears only when a removal callback was supplied.
        if (canManage != null) {
            Icon(
                imageVector = Icons.Rounded.Close,
                contentDescription = stringResource(R.string.party_remove),
                modifier = Modifier.padding(20.dp),
                tint = LocalSysalinColors.current.textSecondary,
            )
        }
    }
}
