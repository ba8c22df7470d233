// Stand-in for app.state.CounterState, an invented-package name of androidx.compose.runtime.MutableIntState: the same type.
package app.state

typealias CounterState = androidx.compose.runtime.MutableIntState
