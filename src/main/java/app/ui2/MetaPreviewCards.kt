package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.tv.material3.Card
import androidx.tv.material3.CircularProgressIndicator
import androidx.tv.material3.Text
import com.sysalin.tv.domain.model.MetaPreview

/** The title-preview card under the facade name its restart block [MetaPreviewCardRestart] calls (composer and flags last). */
object MetaPreviewCards {
    /**
     * [meta]'s card, focused through [focusRequester]: [title] (else the title's name) over [subtitle], and a
     * spinner while [loading]; a click hands [meta] to [onClick], a long press to [onLongClick]. No caller shows
     * what the style, the selection and focus flags, the interaction state, [position], the badge and show-all
     * flags, [onDismiss] or [onRetry] change, so they stay unread.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun MetaPreviewCard(
        meta: MetaPreview, modifier: ui.Modifier2, focusRequester: FocusRequester, style: PosterCardStyle,
        selected: Boolean, focused: Boolean, interaction: State<*>?, enabled: Boolean, position: Int,
        hasBadge: Boolean, showAll: Boolean, title: String?, subtitle: String?, onClick: Function1<Any?, Any?>,
        loading: Boolean, onLongClick: Function1<Any?, Any?>, onDismiss: Function0<*>, onRetry: Function0<*>,
        composer: Composer, changed: Int,
    ) {
        Card(onClick = { onClick(meta) }, onLongClick = { onLongClick(meta) }, modifier = (modifier as Modifier).focusRequester(focusRequester)) {
            Text(text = title ?: meta.name)
            if (subtitle != null) Text(text = subtitle)
            if (loading) CircularProgressIndicator()
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            MetaPreviewCardRestart(
                meta, modifier, focusRequester, style, selected, focused, interaction, enabled, position, hasBadge,
                showAll, title, subtitle, onClick, loading, onLongClick, onDismiss, onRetry, changed,
            ).invoke(c, 1)
        }
    }
}
