// Stand-in for androidx.compose.ui.graphics.Shape: an outline; nothing is drawn here, so it only names itself.
package androidx.compose.ui.graphics

interface Shape
