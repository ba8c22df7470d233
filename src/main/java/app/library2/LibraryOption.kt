/*
 * Pairs a shown label with its value; equality compares both.
 */
package app.library2

data class LibraryOption(val label: String, val value: String)
