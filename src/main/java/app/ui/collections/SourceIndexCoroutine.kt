/*
 * Builds a suspend block that focuses one source row of a folder, chosen by the pending index in
 * indexState, then clears that index to -1 so the request runs once.
 */
package app.ui.collections

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.domain.model.CollectionFolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext

fun sourceIndexCoroutine(
    folder: CollectionFolder,
    sourceKeys: List<String>,
    focusRequesters: Map<String, FocusRequester>,
    indexState: MutableState<Int>
): suspend CoroutineScope.() -> Unit = focus@{
    if (indexState.value < 0) return@focus

    // Three sources with index 5 clamp to 2; an empty folder gives lastIndex -1, so the request is
    // dropped.
    val safeIndex = indexState.value.coerceAtMost(folder.sources.lastIndex)
    if (safeIndex < 0) {
        indexState.value = -1
        return@focus
    }

    val sourceKey = sourceKeys[safeIndex]

    // Let a few frames pass so the source row exists before it is focused
    var repeatCount = 0
    while (repeatCount < 3) {
        g1.b1.a(currentCoroutineContext()).j({ _: Long -> })
        repeatCount++
    }
    try {
        focusRequesters[sourceKey]?.a()
    } catch (e: Exception) {
    }

    indexState.value = -1
}
