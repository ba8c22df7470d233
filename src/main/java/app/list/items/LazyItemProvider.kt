package app.list.items

import androidx.compose.runtime.Composer
import app.list.layout.LazyItemHost
import app.list.layout.PinnableItem
import app.runtime.ComposerImpl
import app.runtime.internal.ComposableLambdas
import app.serialization.IndexedRange

/**
 * Provides keyed, typed, indexed item access for the lazy list.
 *
 * @property state List state that owns the pinned items.
 * @property intervals Interval content holding the items.
 * @property itemFactory Item scope handed over with the provider.
 * @property indexMap Key to index lookup for the nearest range.
 */
class LazyItemProvider(
    val state: LazyListState,
    val intervals: LazyListBuilder,
    val itemFactory: LazyAnchorPair,
    val indexMap: IndexedRange
) : LazyItemHost {

    override val itemCount: Int
        get() {
            val entries = intervals.getIntervals()
            return entries.size
        }

    override fun getContentType(index: Int): Any? {
        return intervals.getContentType(index)
    }

    override fun Item(
        index: Int,
        key: Any,
        composer: Composer,
        changed: Int
    ) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(-462424778)
        // Change bits per argument: index 4 changed or 2 unchanged, key 32 or 16, this provider
        // 256 or 128. The caller's `changed` bits are merged in.
        val dirty = (if (composerImpl.changedInt(index)) 4 else 2) or changed or
            (if (composerImpl.changed(key)) 32 else 16) or
            (if (composerImpl.changedInstance(this)) 256 else 128)
        // Runs the body unless every argument is unchanged and skipping is allowed.
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
            // The last argument puts key bits in the first slot and index bits in the second. For
            // example, a changed key gives 32 shr 3 = 4, and a changed index gives 4 shl 3 = 32.
            PinnableItem.content(
                key,
                index,
                state.pinnedItems,
                ComposableLambdas.remember(-824725566, ItemBody(this, index, 0), composerImpl),
                composerImpl,
                ((dirty shr 3) and 0xe) or 0xc00 or ((dirty shl 3) and 0x70)
            )
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            // Re-enters Item with the same index, key and changed bits when this scope recomposes.
            scope.block = ItemRestart(this, index, key, changed, 0)
        }
    }

    override fun getIndex(key: Any): Int {
        val index = indexMap.getIndex(key)
        return index
    }

    /** Uses the key cached for the nearest range, else asks the intervals. */
    override fun getKey(index: Int): Any {
        val keys = indexMap.keys as Array<Any?>
        // With keysStart 10, index 12 reads keys[2]. Indexes outside the cached range, or null
        // entries, fall back to the intervals.
        val offset = index - indexMap.keysStart
        val cached = if (offset in keys.indices) keys[offset] else null
        return if (cached != null) cached else intervals.getKey(index)
    }

    /**
     * Equality and hash use only the intervals, so providers with different state or index maps
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is LazyItemProvider && intervals == other.intervals
    }

    override fun hashCode(): Int = intervals.hashCode()
}
