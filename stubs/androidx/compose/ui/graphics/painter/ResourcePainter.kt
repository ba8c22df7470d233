// Stand-in for the painter painterResource gives: a drawable resource id.
package androidx.compose.ui.graphics.painter

data class ResourcePainter(val id: Int) : Painter()
