package app.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import com.sysalin.tv.R

/**
 * The audio dialog's track list: one row per track (its name, or the numbered fallback, with its
 * language), the playing one ([selectedIndex]) marked and anchoring [listAnchor]. [targetFocus] is the
 * dialog's first enabled control, which the panel doesn't use (the dialog's host moves the focus as it opens);
 * a picked track goes to [onSelect], then to [onTrackSelected].
 */
@Composable
fun ChannelSelectorPanel(
    tracks: List<TrackInfo>,
    selectedIndex: Int,
    panelState: LazyListState,
    listAnchor: FocusRequester,
    targetFocus: FocusRequester,
    onSelect: (TrackInfo) -> Unit,
    onTrackSelected: (TrackInfo) -> Unit,
) {
    LazyColumn(state = panelState) {
        items(tracks) { track ->
            val selected = track.index == selectedIndex
            val name = track.name.ifBlank { stringResource(R.string.player_track_audio_fallback, track.index + 1) }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(if (selected) Modifier.focusRequester(listAnchor) else Modifier)
                    .background(if (selected) Color(0x55FFFFFF) else Color(0x22FFFFFF), RoundedCornerShape(8.dp))
                    .clickable {
                        onSelect(track)
                        onTrackSelected(track)
                    }
                    .padding(horizontal = 16.dp, vertical = 10.dp),
            ) {
                Text(text = listOfNotNull(name, track.language).joinToString(" · "), color = Color.White)
            }
        }
    }
}
