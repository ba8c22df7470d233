/*
 * Supplies the current wall-clock time in epoch milliseconds as a function.
 */
package app.sync

object CurrentTimeMillisFunction: () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
