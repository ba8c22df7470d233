// Stand-in for ui.Alignment, an invented-package name of the Alignment constants: the same object as ui.Alignments.
package ui

typealias Alignment = Alignments
