/*
 * Draws one entry of a lazy stream list from the index Compose passes in. It shows a section
 * header built from this stream and the one before it. It then checks the stream against
 * filterRules to decide which source to mark as selected, and picks a focus requester. It hands
 * all of this, with remembered click callbacks, to StreamCard.
 */
package app.catalog.prefetch

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import app.player.DispatchLambda4
import app.player.StreamActionLambda
import app.theme.LayoutTokenDefaults
import com.sysalin.tv.domain.model.Stream
import app.privavia.IxrivoHelpers
import party.PartySource
import stream.badge.BadgePlacement
import java.util.Locale

class StreamRow(
    val streams: List<Stream>,
    val previousStreams: List<Stream>,
    val filterRules: PartySource?,
    val showBadges: Boolean,
    val selectedKey: String?,
    val isSelectable: Boolean,
    val focusIndex: Int,
    val focusHolder: FocusRequester,
    val groupedState: MutableMap<Any?, FocusRequester>,
    val groups: List<Any?>,
    val expandedHolder: Ack?,
    val title: String?,
    val actions: List<Any?>,
    val onAction: (Any?) -> Unit,
    val showDetails: Boolean,
    val compact: Boolean,
    val layout: BadgePlacement,
    val onClick: (Any?) -> Unit,
    val onLongClick: (Any?) -> Unit,
    val hasFocusState: MutableState<Any?>,
    val focusRequester: MutableState<Any?>
) {
    @Composable
    operator fun invoke(items: LazyItemScope, index: Int) {
        // index must be within streams, or list[index] throws.
        val list = streams
        val stream = list[index]
        val tokens = LayoutTokenDefaults.tokens
        Column(
            modifier = Modifier.padding(vertical = tokens.xs),
            verticalArrangement = Arrangement.spacedBy(tokens.spacing),
            horizontalAlignment = Alignment.Start
        ) {
            // getOrNull gives null for the first row. The label compares against the previous row
            // of the same list.
            StreamSectionHeader(
                IxrivoHelpers.sectionLabel(stream, list.getOrNull(index - 1))
            )
            val rules = filterRules
            // A stream matches by info hash (and file index), or by file name when no hash is known
            val isMatching = if (rules != null) {
                // The rule hash is trimmed and lowercased with Locale.ROOT, and a blank hash
                // becomes null. The stream hash is lowercased but not trimmed.
                val hash = rules.infoHash?.trim()?.toString()?.lowercase(Locale.ROOT)?.takeIf { it.isNotEmpty() }
                val streamHash = stream.effectiveInfoHash?.lowercase(Locale.ROOT)
                if (hash != null && streamHash != null) {
                    // File indexes are compared only when both are known. For equal hashes, a rule
                    // index of 2 against a stream index of 3 fails, but a null rule index matches
                    // any file.
                    hash == streamHash && !(rules.fileIdx != null && stream.effectiveFileIdx != null && rules.fileIdx != stream.effectiveFileIdx)
                } else {
                    // The file name fallback also runs when the rules have a hash but the stream
                    // does not. Names are trimmed and compared without regard to case, and a blank
                    // name on either side fails to match.
                    rules.filename?.trim()?.toString()?.takeIf { it.isNotEmpty() }?.let { targetName ->
                        val streamFilename = (stream.behaviorHints?.filename ?: stream.clientResolve?.filename)?.trim()?.toString()
                        !streamFilename.isNullOrEmpty() && targetName.equals(streamFilename, ignoreCase = true)
                    } ?: false
                }
            } else {
                false
            }
            // The flag is true only when badges are turned on and this stream has no badges of its
            // own, and it is passed on as showAIDataButton.
            val shouldShowBadges = showBadges && stream.badges.isEmpty()
            val selected = if (isMatching) selectedKey else null
            // focusIndex is clamped to the range of streams, or 0 when that list is empty.
            // Only that row, and only when selectable, gets the shared focusHolder.
            val fr = if (isSelectable && index == focusIndex.coerceIn(0, maxOf(list.lastIndex, 0))) {
                focusHolder
            } else {
                // Each other row gets a requester stored in the shared map under groups[index], so
                // it survives recomposition. Rows with equal group keys share one requester, and
                // groups must be at least as long as streams.
                groupedState.getOrPut(groups[index]) { FocusRequester() }
            }
            // Only the first row gets a tail, and only when expandedHolder is null. It is
            // remembered against title, actions and onAction, so it is rebuilt when any of them
            // changes.
            val tailProvider = if (index == 0 && expandedHolder == null) {
                val tTitle = title
                val tActions = actions
                val tOnAction = onAction
                remember(tTitle, tActions, tOnAction) {
                    DispatchLambda4(tTitle, tActions, tOnAction, 2)
                }
            } else {
                null
            }
            val stats = showDetails
            val advanced = compact
            val details = layout
            val badges = onClick
            val crd = onLongClick
            StreamCard(
                stream = stream,
                showDetails = stats,
                showBadges = advanced,
                shadow = details,
                showAIDataButton = shouldShowBadges,
                onClick = remember(badges, stream) {
                    StreamActionLambda(badges, stream, 2)
                },
                focusRequester = fr,
                onLongClick = remember(groups, index, crd, hasFocusState) {
                    EpisodeInfo(groups, index, crd, focusRequester, hasFocusState)
                },
                tailProvider = tailProvider,
                selectedSource = selected
            )
        }
    }
}
