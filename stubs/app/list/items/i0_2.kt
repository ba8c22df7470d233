// Stand-in for app.list.items.i0_2, the minified LazyListState (f0.i0_2) under an invented package: the same type.
package app.list.items

typealias i0_2 = f0.i0_2
