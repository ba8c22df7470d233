/*
 * Builds a flow from viewModelState through f0.d_2 and g1.G, and hands its values to a
 * PrefetchCollector that receives the layout values, image loader, preferences and context.
 */
package app.home

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Watches the list state, debounced by 240 ms, and hands each distinct value
 * to a [PrefetchCollector].
 */
internal class ContinueWatchingDebounceCollector(
    private val viewModelState: f0.i0_2,
    private val listState: MutableState<Any?>,
    private val isCompact: Boolean,
    private val itemWidth: Float,
    private val itemHeight: Float,
    private val itemSpacing: Float,
    private val itemPadding: Float,
    private val showTitles: Boolean,
    private val imageLoader: t3.c_2,
    private val preferences: i6.n_2,
    private val context: Context,
) {
    suspend fun run() {
        // Repeats are dropped before the debounce, so an unchanged value does not restart the 240
        // ms wait; values at 0 ms and 100 ms yield only the second, at 340 ms.
        val flow = g1.G(f0.d_2(viewModelState, 7))
            .distinctUntilChanged()
            .debounce(240L)
        val collector = PrefetchCollector(listState, isCompact, itemWidth, itemHeight, itemSpacing, itemPadding, showTitles, imageLoader, preferences, context)
        // Suspends for as long as the flow keeps emitting.
        flow.collect(collector)
    }
}
