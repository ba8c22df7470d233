package app.player

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

/**
 * An R8-merged suspend lambda chosen by [kind] (the null after its value is the lowered
 * continuation). Kind 4 brings a row's list back to its first item (`app.home.SectionLoadAction`
 * mode 1, the home's back); a row with no list of its own is left as it is. The other kinds come
 * with their callers.
 */
class SuspendTask(
    private val kind: Int,
    private val value: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            4 -> (value as LazyListState?)?.scrollToItem(0)
            else -> error("SuspendTask kind $kind is not written yet")
        }
    }
}
