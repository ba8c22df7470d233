// Stand-in for j2.e_2, the minified name of androidx.compose.ui.graphics.vector.ImageVector: every ImageVector is one,
// so icons pass between files that use either name.
package j2

interface e_2
