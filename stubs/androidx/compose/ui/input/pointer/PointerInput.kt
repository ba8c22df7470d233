// Stand-in for androidx.compose.ui.input.pointer.pointerInput (SuspendingPointerInputFilterKt): runs the block until it
// waits, then puts the tap handlers it registered on the node as its click and long click.
package androidx.compose.ui.input.pointer

import androidx.compose.foundation.ClickableElement
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

fun Modifier.pointerInput(key1: Any?, block: suspend PointerInputScope.() -> Unit): Modifier = detect(block)

fun Modifier.pointerInput(key1: Any?, key2: Any?, block: suspend PointerInputScope.() -> Unit): Modifier = detect(block)

fun Modifier.pointerInput(vararg keys: Any?, block: suspend PointerInputScope.() -> Unit): Modifier = detect(block)

fun Modifier.pointerInput(key1: Any?, block: PointerInputEventHandler): Modifier = detect { with(block) { invoke() } }

private fun Modifier.detect(block: suspend PointerInputScope.() -> Unit): Modifier {
    val scope = PointerInputScope()
    block.startCoroutine(scope, Continuation(EmptyCoroutineContext) {})
    val tap = scope.onTap ?: return this
    val longPress = scope.onLongPress
    return then(ClickableElement({ tap(Offset.Zero) }, longPress?.let { { it(Offset.Zero) } }))
}
