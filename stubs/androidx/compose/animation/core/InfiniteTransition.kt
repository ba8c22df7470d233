// Stand-in for androidx.compose.animation.core.InfiniteTransition: its animations sit at their initial value.
package androidx.compose.animation.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

class InfiniteTransition(val label: String)

@Composable
fun rememberInfiniteTransition(label: String = "InfiniteTransition"): InfiniteTransition = remember { InfiniteTransition(label) }

/**
 * Later initialValue changes are ignored too, since remember has no key; the library updates the
 * running animation.
 */
@Composable
fun InfiniteTransition.animateFloat(initialValue: Float, targetValue: Float, animationSpec: InfiniteRepeatableSpec<Float>, label: String = "FloatAnimation"): State<Float> =
    remember { mutableStateOf(initialValue) }

@Composable
fun InfiniteTransition.animateColor(initialValue: androidx.compose.ui.graphics.Color, targetValue: androidx.compose.ui.graphics.Color,
                                    animationSpec: InfiniteRepeatableSpec<androidx.compose.ui.graphics.Color>, label: String = "ColorAnimation"): State<androidx.compose.ui.graphics.Color> =
    remember { mutableStateOf(initialValue) }
