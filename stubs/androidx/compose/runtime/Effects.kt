// Stand-in for androidx.compose.runtime's effect functions (EffectsKt, SnapshotFlowKt, ProduceStateKt, MonotonicFrameClockKt).
package androidx.compose.runtime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@Composable
fun LaunchedEffect(key1: Any?, block: suspend CoroutineScope.() -> Unit) {
    remember(key1) { LaunchedEffectImpl(block) }
}

@Composable
fun LaunchedEffect(key1: Any?, key2: Any?, block: suspend CoroutineScope.() -> Unit) {
    remember(key1, key2) { LaunchedEffectImpl(block) }
}

@Composable
fun LaunchedEffect(key1: Any?, key2: Any?, key3: Any?, block: suspend CoroutineScope.() -> Unit) {
    remember(key1, key2, key3) { LaunchedEffectImpl(block) }
}

@Composable
fun LaunchedEffect(vararg keys: Any?, block: suspend CoroutineScope.() -> Unit) {
    remember(*keys) { LaunchedEffectImpl(block) }
}

@Composable
fun DisposableEffect(key1: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult) {
    remember(key1) { DisposableEffectImpl(effect) }
}

@Composable
fun DisposableEffect(key1: Any?, key2: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult) {
    remember(key1, key2) { DisposableEffectImpl(effect) }
}

@Composable
fun DisposableEffect(vararg keys: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult) {
    remember(*keys) { DisposableEffectImpl(effect) }
}

/** Runs [effect] after each pass that reaches it; here it runs in place. */
@Composable
fun SideEffect(effect: () -> Unit) {
    effect()
}

@Composable
fun rememberCoroutineScope(): CoroutineScope = remember { CompositionScopedCoroutineScope() }

@Composable
fun <T> StateFlow<T>.collectAsState(context: CoroutineContext = EmptyCoroutineContext): State<T> =
    collectAsState(value, context)

/**
 * Here context serves only as an effect key and collection always runs on the main dispatcher,
 * unlike Compose, which collects within context when it is not empty.
 */
@Composable
fun <T : R, R> Flow<T>.collectAsState(initial: R, context: CoroutineContext = EmptyCoroutineContext): State<R> =
    produceState(initial, this, context) { collect { value = it } }

@Composable
fun <T> produceState(initialValue: T, key1: Any?, producer: suspend ProduceStateScope<T>.() -> Unit): State<T> =
    produceState(initialValue, key1, EmptyCoroutineContext, producer)

@Composable
fun <T> produceState(initialValue: T, vararg keys: Any?, producer: suspend ProduceStateScope<T>.() -> Unit): State<T> {
    val state = remember { mutableStateOf(initialValue) }
    LaunchedEffect(*keys) { ProduceStateScope(state, this).producer() }
    return state
}

private fun <T> produceState(
    initialValue: T,
    key1: Any?,
    key2: Any?,
    producer: suspend ProduceStateScope<T>.() -> Unit,
): State<T> {
    val state = remember { mutableStateOf(initialValue) }
    LaunchedEffect(key1, key2) { ProduceStateScope(state, this).producer() }
    return state
}

/** A flow of [block]'s result, emitted again after each state write that changes it. */
fun <T> snapshotFlow(block: () -> T): Flow<T> = StateReads.writes.map { block() }.distinctUntilChanged()

/** Waits for the next frame (16 ms here) and hands [onFrame] the frame time. */
suspend fun <R> withFrameNanos(onFrame: (frameTimeNanos: Long) -> R): R {
    delay(16)
    return onFrame(System.nanoTime())
}

suspend fun <R> withFrameMillis(onFrame: (frameTimeMillis: Long) -> R): R = withFrameNanos { onFrame(it / 1_000_000) }
