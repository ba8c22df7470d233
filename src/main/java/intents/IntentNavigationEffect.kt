package intents

import android.content.Intent
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import app.di.streamPlayAction
import com.sysalin.tv.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Opens what an intent delivered to the running activity asks for (a TV-channel program: its
 * content id and type, launch mode, stream URL, video id, titles, images, season and episode),
 * once the layout has been chosen, and then marks the intent handled.
 */
@Suppress("UNUSED_PARAMETER")
class IntentNavigationEffect(
    private val layoutChosen: Boolean,
    private val activity: MainActivity,
    private val navController: NavHostController,
    private val incomingIntent: State<Intent?>,
    continuation: Continuation<*>?,
    kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val intent = incomingIntent.value ?: return
        if (!layoutChosen) return
        streamPlayAction(
            intent.getStringExtra("contentId"),
            intent.getStringExtra("contentType"),
            layoutChosen,
            intent.getStringExtra("launchMode"),
            intent.getStringExtra("streamUrl"),
            intent.getStringExtra("videoId"),
            navController,
            intent.getStringExtra("name"),
            intent.getStringExtra("poster"),
            intent.getStringExtra("backdrop"),
            intent.intExtraOrNull("season"),
            intent.intExtraOrNull("episode"),
            intent.getStringExtra("episodeTitle"),
        )
        if (activity.incomingIntent.value === intent) {
            activity.incomingIntent.value = null
        }
    }

    private fun Intent.intExtraOrNull(name: String): Int? = if (hasExtra(name)) getIntExtra(name, 0) else null
}
