/*
 * Suspending Boolean mapper: variant 2 negates the input, and every other variant returns it
 * unchanged.
 */
package app.player

internal class BooleanLambda(
    private val variant: Int = 3,
) : suspend (Boolean) -> Boolean {
    override suspend fun invoke(value: Boolean): Boolean = when (variant) {
        2 -> !value
        else -> value
    }
}
