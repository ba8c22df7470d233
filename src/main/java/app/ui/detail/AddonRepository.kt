package app.ui.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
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
 * forms its callers use. It also holds the cast row's card, under the name its restart lambda calls.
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
    fun castMemberCard(castMember: MetaCastMember, modifier: w1.q_2, width: Float, height: Float, onClick: () -> Unit, onFocus: () -> Unit, composer: g1.n_2, changed: Int) {
        Column(
            modifier = (modifier as Modifier)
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

    /**
     * An addon's row as SheetLambda mode 2 calls it: [name] over [version] and [description], dimmed while not
     * [enabled]; a press runs [onClick], a long press [onLongClick]. What [extra] holds no caller shows: it is not drawn.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun addonRow(name: String, version: String, description: String, enabled: Boolean, extra: String, onClick: () -> Unit,
        onLongClick: () -> Unit, composer: g1.n_2, changed: Int) {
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
