package app.library2

class IntPairSuspendLambda : suspend (Int, Int) -> Pair<Int, Int> {
    @JvmField
    var first: Int = 0
    @JvmField
    var second: Int = 0

    override suspend fun invoke(first: Int, second: Int): Pair<Int, Int> {
        // Each call runs on a fresh instance, leaving this one untouched.
        val lambda = IntPairSuspendLambda()
        lambda.first = first
        lambda.second = second
        // Returns both arguments unchanged and in order, so (3, 7) gives Pair(3, 7).
        return Pair(lambda.first, lambda.second)
    }
}
