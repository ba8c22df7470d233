// Stand-in for androidx.compose.ui.zIndex: drawing order, kept on the node.
package androidx.compose.ui

fun Modifier.zIndex(zIndex: Float): Modifier = then(NamedModifier("zIndex", listOf(zIndex)))
