// Stand-in for androidx.compose.runtime.CompositionLocal: a key whose value the current composition provides, else its default.
package androidx.compose.runtime

abstract class CompositionLocal<T>(internal val defaultFactory: () -> T) : g1.c3_2<T> {
    val current: T
        get() = currentComposerOrNull()?.consume(this) ?: defaultFactory()
}
