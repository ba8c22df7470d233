/*
 * A title name with an optional year; equal only when both match.
 */
package app.sync5

data class TitleName(val name: String, val year: Int?)
