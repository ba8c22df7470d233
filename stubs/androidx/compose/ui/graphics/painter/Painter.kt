// Stand-in for androidx.compose.ui.graphics.painter.Painter: something an Image or Icon shows (its minified name is i2.a_2).
package androidx.compose.ui.graphics.painter

abstract class Painter : i2.a_2()
