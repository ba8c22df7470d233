/*
 * Pairs a PooledItem buffer with an integer offset, both fixed at construction.
 */
package app.player

class SegmentHandle(
    @JvmField val buffer: PooledItem,
    val offset: Int
)
