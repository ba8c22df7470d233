// Stand-in for state.CounterState, an invented-package name of androidx.compose.runtime.MutableIntState: the same type.
package state

typealias CounterState = androidx.compose.runtime.MutableIntState
