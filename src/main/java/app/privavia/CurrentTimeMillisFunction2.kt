/*
 * Supplies the current wall-clock time in milliseconds when invoked as a function.
 */
package app.privavia

object CurrentTimeMillisFunction2 : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
