// Stand-in for runtime.State, an invented-package name of androidx.compose.runtime.State.
package runtime

interface State<T> : g1.b3_2<T>
