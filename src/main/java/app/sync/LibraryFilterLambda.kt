package app.sync

import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.enabledAddons
import kotlin.coroutines.Continuation

/**
 * The combine step of the home catalog sources; [kind] 3, the one built, joins the enabled
 * installed addons with the media servers' catalog addons, in that order.
 */
class LibraryFilterLambda(
    private val kind: Int,
    arity: Int,
    continuation: Continuation<*>?,
) : suspend (List<Addon>, List<Addon>) -> List<Addon> {

    override suspend fun invoke(installed: List<Addon>, servers: List<Addon>): List<Addon> = when (kind) {
        3 -> installed.enabledAddons() + servers
        else -> throw IllegalArgumentException("kind $kind")
    }
}
