// Stand-in for g1.CounterState, a name of androidx.compose.runtime.MutableIntState in its minified package: the same type.
package g1

typealias CounterState = androidx.compose.runtime.MutableIntState
