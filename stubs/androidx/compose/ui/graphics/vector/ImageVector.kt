// Stand-in for androidx.compose.ui.graphics.vector.ImageVector: the same class as its minified name j2.e_2, a named
// icon (icons are not drawn here).
package androidx.compose.ui.graphics.vector

typealias ImageVector = j2.e_2
