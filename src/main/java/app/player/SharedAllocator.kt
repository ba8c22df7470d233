package app.player

import androidx.media3.exoplayer.upstream.Allocator

/** The buffer allocator the open player's load control uses, shared with the caches that size themselves by it. */
object SharedAllocator {
    @Volatile
    var allocator: Allocator? = null
}
