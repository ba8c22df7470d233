// Stand-in for app.list.items.c_2, another minified name of androidx.compose.foundation.lazy.LazyItemScope: the same type.
package app.list.items

typealias c_2 = androidx.compose.foundation.lazy.LazyItemScope
