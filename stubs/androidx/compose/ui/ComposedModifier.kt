// Stand-in for androidx.compose.ui.composed: the factory runs at once, in the composition that applies the modifier.
package androidx.compose.ui

fun Modifier.composed(inspectorInfo: Any? = null, factory: Modifier.() -> Modifier): Modifier = then(Modifier.factory())
