// Stand-in for app.list.items.LazyItemScope, an invented-package name of androidx.compose.foundation.lazy.LazyItemScope:
// the same type.
package app.list.items

typealias LazyItemScope = androidx.compose.foundation.lazy.LazyItemScope
