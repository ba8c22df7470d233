package actions

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import app.metadata.installDeepLink
import com.sysalin.tv.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Handles the pending deep link once the shell is up: a watch-party link
 * (`<scheme>://party/<code>` or `https://<host>/party/<code>`) opens the party room with its code;
 * any other link goes to the addon installer.
 */
@Suppress("UNUSED_PARAMETER")
class PendingDeepLinkEffect(
    private val layoutChosen: Boolean,
    private val activity: MainActivity,
    private val navController: NavHostController,
    private val context: Context,
    private val pendingDeepLink: State<String?>,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val link = pendingDeepLink.value ?: return
        if (!layoutChosen) return
        val code = partyCode(link)
        if (code != null) {
            if (activity.pendingDeepLink.value == link) {
                activity.pendingDeepLink.value = null
            }
            navController.navigate("watch_party?code=$code")
            return
        }
        installDeepLink(true, layoutChosen, context, activity, pendingDeepLink)
    }

    private fun partyCode(link: String): String? {
        val uri = Uri.parse(link)
        val segments = if (uri.host == "party") listOf("party") + uri.pathSegments else uri.pathSegments
        val index = segments.indexOf("party")
        return segments.getOrNull(index + 1)?.takeIf { index >= 0 && it.isNotBlank() }
    }
}
