// Stand-in for androidx.compose.foundation.layout.IntrinsicSize and its modifiers.
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.NamedModifier

enum class IntrinsicSize { Min, Max }

fun Modifier.height(intrinsicSize: IntrinsicSize): Modifier = then(NamedModifier("height", listOf(intrinsicSize)))

fun Modifier.width(intrinsicSize: IntrinsicSize): Modifier = then(NamedModifier("width", listOf(intrinsicSize)))
