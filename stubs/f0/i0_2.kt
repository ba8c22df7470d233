// Stand-in for f0.i0_2, the minified name of androidx.compose.foundation.lazy.LazyListState: every LazyListState is one.
package f0

typealias i0_2 = androidx.compose.foundation.lazy.LazyListState
