// Stand-in for app.ui.Modifier2, an invented-package name of androidx.compose.ui.Modifier; the real Modifier extends it.
package app.ui

interface Modifier2
