// Stand-in for state.MutableState, an invented-package name of androidx.compose.runtime.MutableState: the same type.
package state

typealias MutableState<T> = androidx.compose.runtime.MutableState<T>
