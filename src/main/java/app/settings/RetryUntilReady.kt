/*
 * Scrolls listState to a settings category when its index is not yet listed, then calls a() on the
 * category's FocusRequester until it returns true, generation.h() stops matching token, or 200 ms
 * pass. On failure, when busy is not set, the fallback requester is tried once and a success
 * passes token to completion.
 */
package app.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext

internal suspend fun CoroutineScope.retryUntilReady(
    visibleCategories: ArrayList<SettingsSectionSpec>,
    listState: f0.i0_2,
    token: Long,
    focusRequesters: Map<SettingsCategory, FocusRequester>,
    category: SettingsCategory,
    generation: g1.p1_2,
    busy: MutableState,
    requester: FocusRequester,
    completion: g1.p1_2,
    retrying: MutableState,
    retryCategory: MutableState,
) {
    try {
        // A category that is not in visibleCategories gives -1, so scrolling is skipped but
        // focusing is still attempted.
        val categoryIndex = visibleCategories.indexOfFirst { it.category == category }
        if (categoryIndex >= 0) {
            val isVisible = (listState.h().k as Iterable<*>).any { (it as f0.v_2).a == categoryIndex }
            if (!isVisible) {
                // A failed scroll is ignored; focusing is still attempted below.
                try { listState.j(categoryIndex, 0) } catch (ignored: Throwable) {}
            }
        }
        // 200_000_000 ns is 200 ms, measured from the end of the scroll step.
        val deadline = System.nanoTime() + 200_000_000L
        var ready = false
        while (!ready && token == generation.h() && System.nanoTime() < deadline) {
            val focusRequester = focusRequesters[category]
            // A missing requester, or an a() that throws, counts as not ready, so the loop keeps
            // waiting instead of failing.
            ready = focusRequester != null &&
                runCatching { focusRequester.a() }.getOrDefault(false)
            if (!ready) {
                // Wait for the next frame before trying again.
                val context = currentCoroutineContext()
                val taskDispatcher = g1.b1.a(context)
                taskDispatcher.j(FetchUrlTask(14))
            }
        }
        // This is reached on timeout or on a stale token; the inner token check keeps a stale call
        // from reaching completion.
        if (!ready && !StateChecks.isBusy(busy)) {
            if (token == generation.h()) {
                val probeReady = runCatching { requester.a() }.getOrDefault(false)
                if (probeReady) {
                    completion.i(token)
                }
            }
        }
    } finally {
        // Only the call whose token is still current clears the retry fields, so an older call
        // that finishes late cannot wipe state set by a newer one.
        if (token == generation.h()) {
            retrying.setValue(null)
            retryCategory.setValue(null)
        }
    }
}
