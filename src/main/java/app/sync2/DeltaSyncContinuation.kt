/*
 * Defers a delta pull on the owner until invoke, returning its Result unchanged.
 */
package app.sync2

class DeltaSyncContinuation(
    private val owner: DeltaSyncSource,
) {
    suspend fun invoke(): Result<DeltaSyncResult> = owner.pullDelta()
}
