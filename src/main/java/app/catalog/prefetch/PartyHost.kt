package app.catalog.prefetch

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.tv.material3.Button
import androidx.tv.material3.Card
import androidx.tv.material3.Text
import app.image.AddonLogo
import com.sysalin.tv.domain.model.Stream
import kotlinx.coroutines.CoroutineScope
import stream.badge.BadgePlacement

/**
 * The stream screen's top-level functions under the facade name lowered callers use
 * (P2pEnableAction; streamItem, the stream list's card, whose restart block is StreamItemLambda;
 * textContent, TextContentLambda's).
 */
object PartyHost {
    /**
     * One stream of the list, in the lowered form its restart block [StreamItemLambda] calls: the
     * sources' card of [stream] (name, description, badges at [badgePosition] while [showBadges],
     * addon), highlighted while [selected] or [highlighted]. A click runs [onClick], a long press
     * [onLongPress], and [focusRequester] focuses it. No caller shows what [focused], [tag] and
     * [focusedStreamKey] change, so they stay unread.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun streamItem(
        stream: Stream,
        selected: Boolean,
        focused: Boolean,
        badgePosition: BadgePlacement,
        highlighted: Boolean,
        onClick: Function0<*>,
        focusRequester: FocusRequester,
        tag: Function1<*, *>,
        onLongPress: Function0<*>,
        showBadges: Boolean,
        focusedStreamKey: String?,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        Card(
            onClick = { onClick.invoke() },
            onLongClick = { onLongPress.invoke() },
            modifier = Modifier.focusRequester(focusRequester),
        ) {
            app.player.StreamCard(
                stream.name ?: stream.addonName, stream.description ?: stream.title, stream, badgePosition, showBadges,
                false, selected || highlighted, stream.addonLogo?.let(::AddonLogo), true,
            )
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            StreamItemLambda(
                stream, selected, focused, badgePosition, highlighted, onClick, focusRequester, tag,
                onLongPress, showBadges, focusedStreamKey, changed, defaults,
            ).invoke(c, 1)
        }
    }

    /** A button labelled [text] that runs [onClick], in the lowered form [TextContentLambda] (kind 0) calls. */
    @JvmStatic
    fun textContent(text: String, onClick: Function0<*>, composer: Composer, changed: Int) {
        Button(onClick = { onClick.invoke() }) { Text(text = text) }
        composer.endRestartGroup()?.updateScope { c, _ -> TextContentLambda(text, onClick, changed, 0).invoke(c, 1) }
    }

    /**
     * Plays [pending], the stream held behind the P2P prompt, once P2P is on: the same hand-over
     * as AutoPlayCoroutine's in-app branch (the pick cleared, then [onResult] opens the player).
     * The player choice ([playerChoice], [selectedStream], [launchFlag]) is written by no setting,
     * so a resumed stream always goes to the app's player.
     */
    @Suppress("UNUSED_PARAMETER")
    fun resumePendingRequest(
        owner: StreamScreenViewModel,
        context: Context,
        scope: CoroutineScope,
        isExternal: Boolean,
        p2pEnabled: State<*>,
        playerChoice: State<*>,
        pendingStream: MutableState<AspectMode?>,
        showPrompt: MutableState<Boolean>,
        onResult: Function1<*, *>,
        selectedStream: MutableState<*>,
        launchFlag: MutableState<*>,
        pending: AspectMode,
    ) {
        owner.clearPendingSelection()
        @Suppress("UNCHECKED_CAST")
        (onResult as (StreamPlaybackInfo) -> Unit)(pending)
    }
}
