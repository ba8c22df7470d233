// Stand-in for modifier.Modifier2, an invented-package name of androidx.compose.ui.Modifier; the real Modifier extends it.
package modifier

interface Modifier2
