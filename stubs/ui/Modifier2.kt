// Stand-in for ui.Modifier2, an invented-package name of androidx.compose.ui.Modifier; the real Modifier extends it.
package ui

interface Modifier2
