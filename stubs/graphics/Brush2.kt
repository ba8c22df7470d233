// Stand-in for graphics.Brush2, an invented-package name of androidx.compose.ui.graphics.Brush: the Brush stand-in
// extends it, so a brush passes between files that use either name.
package graphics

abstract class Brush2
