/*
 * Holds a tag string: the simple class name of WindowBoundsProvider.
 */
package app.window

object WindowTag { val tag: String = WindowBoundsProvider::class.java.simpleName }
