/*
 * A function object that returns the current wall-clock time in milliseconds.
 */
package app.ixrivo

object CurrentTimeMillisRef : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
