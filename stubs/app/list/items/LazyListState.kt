// Stand-in for app.list.items.LazyListState, an invented-package name of androidx.compose.foundation.lazy.LazyListState
// (whose class is f0.i0_2): the same type.
package app.list.items

typealias LazyListState = f0.i0_2
