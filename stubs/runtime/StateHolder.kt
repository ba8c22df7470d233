// Stand-in for runtime.StateHolder, an invented-package name of androidx.compose.runtime.MutableState: the same type.
package runtime

typealias StateHolder = androidx.compose.runtime.MutableState<Any?>
