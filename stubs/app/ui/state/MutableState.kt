// Stand-in for app.ui.state.MutableState, an invented-package name of androidx.compose.runtime.MutableState: the same type.
package app.ui.state

typealias MutableState<T> = androidx.compose.runtime.MutableState<T>
