/*
 * A home row item wrapping a list of nullable values of any type.
 */
package app.home

data class Hero(val items: List<Any?>) : HomeRowItem()
