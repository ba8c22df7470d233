// Stand-in for app.runtime.MutableState, an invented-package name of androidx.compose.runtime.MutableState, which
// extends it.
package app.runtime

interface MutableState<T> : g1.i1_2<T>
