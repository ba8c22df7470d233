// Stand-in for app.ui.modifier.ModifierChain, an invented-package name of androidx.compose.ui.Modifier that Java code
// declares; the real Modifier extends it.
package app.ui.modifier

interface ModifierChain
