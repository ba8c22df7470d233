/*
 * A suspending function that returns its two Int arguments, in order, as a Pair.
 */
package app.library2

class IntPairSuspendLambda : suspend (Int, Int) -> Pair<Int, Int> {
    @JvmField
    var first: Int = 0
    @JvmField
    var second: Int = 0

    override suspend fun invoke(first: Int, second: Int): Pair<Int, Int> {
        return Pair(first, second)
    }
}
