// Stand-in for g1.MutableState, a name lowered Kotlin code gives androidx.compose.runtime.MutableState: the same type.
package g1

typealias MutableState<T> = androidx.compose.runtime.MutableState<T>
