/*
 * Pairs a badge label with colorStops, a list of any element type.
 */
package app.ui2

data class MemberBadgeStyle(val label: String, val colorStops: List<Any>)
