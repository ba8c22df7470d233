// Stand-in for androidx.compose.animation.core.Transition and updateTransition: each child animation shows the value
// for the current target state at once.
package androidx.compose.animation.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

class Transition<S>(initial: S, val label: String?) {
    var currentState: S = initial
        internal set
    var targetState: S = initial
        internal set

    class Segment<S>(val initialState: S, val targetState: S)
}

@Composable
fun <S> updateTransition(targetState: S, label: String? = null): Transition<S> {
    val transition = remember { Transition(targetState, label) }
    // The currentState jumps to the target at once; the library keeps the old state until every
    // child animation ends.
    transition.currentState = targetState
    transition.targetState = targetState
    return transition
}

@Composable
private fun <S, T> Transition<S>.animateValue(targetValueByState: (S) -> T): State<T> {
    val state = remember { mutableStateOf(targetValueByState(targetState)) }
    state.value = targetValueByState(targetState)
    return state
}

/**
 * The transitionSpec and label are ignored.
 */
@Composable
fun <S> Transition<S>.animateFloat(
    transitionSpec: Transition.Segment<S>.() -> FiniteAnimationSpec<Float> = { spring() },
    label: String = "FloatAnimation",
    targetValueByState: (state: S) -> Float,
): State<Float> = animateValue(targetValueByState)

@Composable
fun <S> Transition<S>.animateDp(
    transitionSpec: Transition.Segment<S>.() -> FiniteAnimationSpec<Dp> = { spring() },
    label: String = "DpAnimation",
    targetValueByState: (state: S) -> Dp,
): State<Dp> = animateValue(targetValueByState)

@Composable
fun <S> Transition<S>.animateColor(
    transitionSpec: Transition.Segment<S>.() -> FiniteAnimationSpec<Color> = { spring() },
    label: String = "ColorAnimation",
    targetValueByState: (state: S) -> Color,
): State<Color> = animateValue(targetValueByState)
