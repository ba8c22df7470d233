/*
 * Holds the start-up values in a suspend function object the root flow can launch. Invoking it
 * forwards five of them to installDeepLink and ignores the scope and the continuation.
 */
package preferences

import android.content.Context
import app.metadata.installDeepLink
import com.sysalin.tv.MainActivity
import androidx.compose.runtime.State
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The root flow's deep-link effect: app.metadata.installDeepLink over what the start passes. */
class DeepLinkStartupEffect(
    private val showEssentialSetup: Boolean,
    private val layoutChosen: Boolean,
    private val context: Context,
    private val activity: MainActivity,
    private val pendingDeepLink: State<String?>,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The State itself is handed on, not its current value.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        installDeepLink(showEssentialSetup, layoutChosen, context, activity, pendingDeepLink)
    }
}
