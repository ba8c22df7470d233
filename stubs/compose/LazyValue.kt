// Stand-in for compose.LazyValue, an invented-package name of androidx.compose.runtime.MutableState; the real MutableState extends it.
package compose

interface LazyValue<T> : runtime.MutableState<T>
