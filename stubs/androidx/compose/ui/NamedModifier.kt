// Stand-in for the layout and drawing modifier elements (padding, size, background, ...): each keeps its name and
// arguments, since nothing is measured or drawn here.
package androidx.compose.ui

data class NamedModifier(val name: String, val args: List<Any?> = emptyList()) : Modifier.Element
