/*
 * Hands request to source.a, first wrapped in b0.n_2 unless variant is 1.
 */
package app.ui2

class WatchProgressCollector(
    private val variant: Int,
    private val source: b0.k,
    private val request: b0.m_2
) {
    suspend fun collect() {
        if (variant == 1) source.a(request) else source.a(b0.n_2(request))
    }
}
