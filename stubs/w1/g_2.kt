// Stand-in for w1.g_2, the minified name of androidx.compose.ui.Alignment.Horizontal; the real one extends it.
package w1

interface g_2
