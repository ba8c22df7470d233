/*
 * Supplies the current wall-clock time in milliseconds as a zero-argument function.
 */
package app.privavia

object CurrentTimeMillisRef : Function0<Long> {
    override fun invoke(): Long {
        return System.currentTimeMillis()
    }
}
