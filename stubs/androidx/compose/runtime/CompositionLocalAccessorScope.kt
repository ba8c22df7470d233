// Stand-in for androidx.compose.runtime.CompositionLocalAccessorScope: where a computed default reads other locals.
package androidx.compose.runtime

interface CompositionLocalAccessorScope {
    val <T> CompositionLocal<T>.currentValue: T
        get() = current
}
