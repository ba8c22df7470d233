package app.ui.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.tv.material3.Button
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.Video
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.ListItem
import androidx.tv.material3.Text
import com.sysalin.tv.domain.model.MetaCastMember
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.delay

/**
 * The screens' focus-retry helper: a requester that is not attached yet (its first pass not laid
 * out) is asked again after about one frame, up to [retries] more times. The other names are the
 * forms its callers use. It also holds the cast row's card, an items panel and an options overlay, under
 * the names their restart lambdas call.
 */
object AddonRepository {
    private const val FRAME_MS = 16L

    /** Requests focus on [requester], retrying up to [retries] times a frame apart; true once it takes. */
    @JvmStatic
    suspend fun requestFocus(retries: Int, requester: FocusRequester): Boolean {
        for (attempt in 0..retries) {
            if (attempt > 0) delay(FRAME_MS)
            if (runCatching { requester.requestFocus() }.getOrDefault(false)) return true
        }
        return false
    }

    @JvmStatic
    suspend fun retryFocus(retries: Int, requester: FocusRequester): Boolean = requestFocus(retries, requester)

    @JvmStatic
    suspend fun focusWithRetries(retries: Int, requester: FocusRequester): Boolean = requestFocus(retries, requester)

    /** Waits one frame, so the screen just shown lays out its target, then requests focus. */
    @JvmStatic
    suspend fun requestFocusDelayed(retries: Int, requester: FocusRequester): Boolean {
        delay(FRAME_MS)
        return requestFocus(retries, requester)
    }

    /** [requestFocus] for a lowered coroutine that passes its own continuation. */
    @JvmStatic
    fun launch(retries: Int, requester: FocusRequester, continuation: Continuation<Boolean>): Any? =
        suspend { requestFocus(retries, requester) }.startCoroutineUninterceptedOrReturn(continuation)

    /**
     * One cast member's card, [width] by [height] dp: their name and the character they play; a
     * click runs [onClick], taking focus runs [onFocus].
     */
    @JvmStatic
    fun castMemberCard(castMember: MetaCastMember, modifier: Modifier, width: Float, height: Float, onClick: () -> Unit, onFocus: () -> Unit, composer: Composer, changed: Int) {
        Column(
            modifier = modifier
                .size(width.dp, height.dp)
                .background(Color(0x1FFFFFFF), RoundedCornerShape(10.dp))
                .onFocusChanged { if (it.isFocused) onFocus() }
                .clickable(onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 8.dp),
        ) {
            Text(text = castMember.name, color = Color.White, fontSize = 16.sp)
            castMember.character?.let { Text(text = it, color = Color(0xFFB0B0B0), fontSize = 14.sp) }
        }
        composer.endRestartGroup()?.updateScope { c, _ -> CastMemberContent(castMember, modifier, width, height, onClick, onFocus, changed).invoke(c, 1) }
    }

    private fun itemLabel(item: Any?): String = (item as? Video)?.let { it.title ?: it.id } ?: item.toString()

    /**
     * A panel titled [title] over [subtitle] (and its [badge] count): its [items] in a row on
     * [episodeList], the [index]th focused through [anchorA], each selected by a press
     * ([onSelect]) or long press ([onLongPress]); its [options] each run [onRetry]; [label] closes it
     * ([onDismiss]).
     */
    @JvmStatic
    fun PanelContent(
        items: List<*>, episodeList: f0.i0_2, modifier: Modifier?, title: String, options: List<*>, anchorA: FocusRequester, anchorB: FocusRequester?, anchorC: FocusRequester?,
        badge: Int?, index: Int, selected: Boolean, subtitle: String?, onSelect: (Any?) -> Unit, onDismiss: () -> Unit, onRetry: (Any?) -> Unit,
        onLongPress: (Any?) -> Unit, label: String, composer: Composer, changed: Int,
    ) {
        Column(modifier = modifier ?: Modifier) {
            Text(text = if (badge != null) "$title ($badge)" else title, color = Color.White, fontSize = 20.sp)
            subtitle?.let { Text(text = it, color = Color(0xFFB0B0B0), fontSize = 14.sp) }
            LazyRow(state = episodeList, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(items.size) { i ->
                    Button(onClick = { onSelect(items[i]) }, onLongClick = { onLongPress(items[i]) },
                        modifier = if (i == index) Modifier.focusRequester(anchorA) else Modifier) { Text(text = itemLabel(items[i])) }
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                options.forEach { option -> Button(onClick = { onRetry(option) }) { Text(text = itemLabel(option)) } }
                Button(onClick = onDismiss) { Text(text = label) }
            }
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            PanelContentLambda(items, episodeList, modifier, title, options, anchorA, anchorB, anchorC, badge, index, selected, subtitle, onSelect,
                onDismiss, onRetry, onLongPress, label, changed, 0).invoke(c, 1)
        }
    }

    /**
     * An options overlay while [isVisible]: [title] over [subtitle], one entry per item (pressed:
     * [onSelect], long-pressed: [onLongPress]; the first focused through [anchorA], a selected one
     * marked), then [primaryLabel] hands the selected ids to [onConfirm] and [secondaryLabel] runs
     * [onCancel]. The per-item actions and maps take no part in this plain form.
     */
    @JvmStatic
    fun OptionsOverlay(
        items: List<*>, progressMap: Map<*, *>?, watchedMap: Map<*, *>?, expanded: Set<*>?, selectedIds: Set<*>, isVisible: Boolean,
        style: EpisodeOptionsOverlayStyle?, index: Int, onPlay: (Any?) -> Unit, onDownload: (Any?) -> Unit, onShare: (Any?) -> Unit,
        onMark: (Any?) -> Unit, onHide: (Any?) -> Unit, isTv: Boolean, onCopy: (Any?) -> Unit, onOpen: (Any?) -> Unit, isCompact: Boolean,
        count: Int, onSelect: (Any?) -> Unit, isLoading: Boolean, onLongPress: (Any?) -> Unit, anchorA: FocusRequester, anchorB: FocusRequester?, lookup: Map<*, *>?,
        title: String, changedBits: Int, onDismiss: () -> Unit, onConfirm: (Any?) -> Unit, subtitle: String?, onCancel: () -> Unit,
        primaryLabel: String, secondaryLabel: String, composer: Composer, changed: Int,
    ) {
        if (isVisible) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(text = title, color = Color.White, fontSize = 20.sp)
                subtitle?.let { Text(text = it, color = Color(0xFFB0B0B0), fontSize = 14.sp) }
                items.forEachIndexed { i, item ->
                    val mark = if ((item as? Video)?.id in selectedIds || item in selectedIds) "\u2713 " else ""
                    Button(onClick = { onSelect(item) }, onLongClick = { onLongPress(item) },
                        modifier = if (i == 0) Modifier.focusRequester(anchorA) else Modifier) { Text(text = mark + itemLabel(item)) }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button(onClick = { onConfirm(selectedIds) }) { Text(text = primaryLabel) }
                    Button(onClick = onCancel) { Text(text = secondaryLabel) }
                }
            }
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            OptionsOverlayLambda(items, progressMap, watchedMap, expanded, selectedIds, isVisible, style, index, onPlay, onDownload, onShare, onMark,
                onHide, isTv, onCopy, onOpen, isCompact, count, onSelect, isLoading, onLongPress, anchorA, anchorB, lookup, title, changedBits,
                onDismiss, onConfirm, subtitle, onCancel, primaryLabel, secondaryLabel, 0).invoke(c, 1)
        }
    }

    /**
     * An addon's row as SheetLambda mode 2 calls it: [name] over [version] and [description], dimmed while not
     * [enabled]; a press runs [onClick], a long press [onLongClick]. What [extra] holds no caller shows: it is not drawn.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun addonRow(name: String, version: String, description: String, enabled: Boolean, extra: String, onClick: () -> Unit,
        onLongClick: () -> Unit, composer: Composer, changed: Int) {
        ListItem(
            selected = false, onClick = onClick, onLongClick = onLongClick,
            headlineContent = { Text(text = name, color = if (enabled) Color.White else Color(0xFF808080)) },
            supportingContent = { Column { if (version.isNotBlank()) Text(text = version); if (description.isNotBlank()) Text(text = description) } },
        )
        composer.endRestartGroup()?.updateScope { c, _ ->
            app.player.SheetLambda(name, version, description, enabled, extra, onClick, onLongClick, changed).invoke(c, 1)
        }
    }
}
