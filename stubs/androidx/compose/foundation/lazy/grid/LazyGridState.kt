// Stand-in for androidx.compose.foundation.lazy.grid.LazyGridState: the first visible item of a grid.
package androidx.compose.foundation.lazy.grid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** g0.c0_2 is the class (Java code names it so); this is its real name. */
typealias LazyGridState = g0.c0_2

@Composable
fun rememberLazyGridState(initialFirstVisibleItemIndex: Int = 0): LazyGridState = remember { LazyGridState(initialFirstVisibleItemIndex) }
