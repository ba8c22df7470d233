/*
 * Picks one of several composable bodies, or one plain call, by the index fixed at construction.
 * Each branch casts only the untyped arguments it reads, so a caller must pass the matching types
 * in those positions or the cast fails. Most branches read only p2, and branch 7 reads all four.
 * Index 6 and any index past 7 do nothing and yield Unit.
 */
package app.dispatch

import android.content.Context
import app.party.PartyStatus
import app.player.PostPlayRecommendation
import app.settings.AppUtils
import app.theme.ColorsLocal
import app.theme.RowLayout
import ui.shapes.ContentColorLocal
import ui.shapes.Text
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.sysalin.tv.R
import kotlin.coroutines.CoroutineContext

class ContentSwitchLambda(val switchIndex: Int) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? = when (switchIndex) {
        // A true p2 shows the party code label; false shows a reconnecting indicator beside a
        // status line, spaced with the row's default item spacing.
        0 -> { val connected: Boolean = p2 as Boolean
            if (connected) {
            Text(text = stringResource(R.string.party_code_label), color = ColorsLocal.current.mutedText, style = ContentColorLocal.current.m)
        } else {
            Row(horizontalArrangement = Arrangement.spacedBy(RowLayout.defaults.itemSpacing), verticalAlignment = w1.b_2.k) {
                AspectMode.ReconnectingIndicator()
                Text(text = stringResource(R.string.party_reconnecting), color = ColorsLocal.current.statusText, style = ContentColorLocal.current.m)
            }
        } }
        1 -> Text(text = p2 as String, color = ColorsLocal.current.mutedText, maxLines = 1, style = ContentColorLocal.current.l)
        // A null label draws nothing, and the trailing Unit makes the branch yield Unit either
        // way.
        2 -> { val label = p2 as String?
            if (label != null) Text(text = label, color = d2.z_2.d, fontWeight = l3.s_2.i, overflow = TextOverflow.Ellipsis, maxLines = 1, style = h3.s0_2.a(ContentColorLocal.current.k, 0L, 0L, null, null, 0L, 0L, d2.x0(d2.z_2.b(d2.z_2.b, 0.8F), 2), 0, 0, 0L, null, null, 16769023))
            Unit }
        // A null status gives an empty string, and minLines = 1 keeps the line's height reserved.
        3 -> { val status: PartyStatus? = p2 as PartyStatus?
            Text(text = status?.let { stringResource(AspectMode.partyStatusLabel(it)) } ?: "", color = ColorsLocal.current.secondaryText, minLines = 1, style = ContentColorLocal.current.k) }
        4 -> { val displayedRecommendation: PostPlayRecommendation = p2 as PostPlayRecommendation
            // Prefers displayImageUrl and falls back to imageUrl only when it is null.
            AppUtils.DisplayImage(model = displayedRecommendation.displayImageUrl ?: displayedRecommendation.imageUrl, contentDescription = null, modifier = androidx.compose.foundation.layout.b_2.d(Modifier, 1.0F), alignment = w1.b_2.e, contentScale = u2.l_2.a) }
        5 -> Text(text = p2 as String, maxLines = 1, style = ContentColorLocal.current.m)
        6 -> Unit
        // The arguments are read as coroutine context, Android context, state and options, and are
        // passed on in that same order.
        7 -> { val coroutineContext: CoroutineContext = p1 as CoroutineContext
            val context: Context = p2 as Context
            val state: w0.v_2 = p3 as w0.v_2
            val options: o3.b_2 = p4 as o3.b_2
            w0.t_2(coroutineContext, context, state, options) }
        else -> Unit
    }
}
