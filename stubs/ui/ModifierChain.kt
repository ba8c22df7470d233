// Stand-in for ui.ModifierChain, an invented-package name of the Modifier companion: the same object as ModifierCompanion.
package ui

typealias ModifierChain = ModifierCompanion
