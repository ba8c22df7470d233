// Stand-in for the CompositionLocal factory functions and CompositionLocalProvider of androidx.compose.runtime.
package androidx.compose.runtime

/**
 * This stub ignores policy, which Compose uses to judge whether a provided value changed.
 */
fun <T> compositionLocalOf(policy: SnapshotMutationPolicy<T>? = null, defaultFactory: () -> T): ProvidableCompositionLocal<T> =
    ProvidableCompositionLocal(defaultFactory)

fun <T> staticCompositionLocalOf(defaultFactory: () -> T): ProvidableCompositionLocal<T> = ProvidableCompositionLocal(defaultFactory)

fun <T> compositionLocalWithComputedDefaultOf(defaultComputation: CompositionLocalAccessorScope.() -> T): ProvidableCompositionLocal<T> =
    ProvidableCompositionLocal { object : CompositionLocalAccessorScope {}.defaultComputation() }

@Composable
fun CompositionLocalProvider(vararg values: ProvidedValue<*>, content: @Composable () -> Unit) {
    val composer = currentComposerOrNull()
    if (composer == null) {
        content()
        return
    }
    composer.withLocals(values) { content() }
}
