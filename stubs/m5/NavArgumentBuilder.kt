// Stand-in for m5.NavArgumentBuilder, an invented-package name of androidx.navigation.NavArgumentBuilder: one type.
package m5

typealias NavArgumentBuilder = androidx.navigation.NavArgumentBuilder
