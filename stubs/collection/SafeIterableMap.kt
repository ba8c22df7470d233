// Stand-in for collection.SafeIterableMap, the name the LiveData copy gives arch-core's SafeIterableMap:
// the observers in insertion order, and the iterators running over them (mIterators).
package collection

class SafeIterableMap {
    @JvmField val entries = LinkedHashMap<Any?, Any?>()
    @JvmField val mIterators = java.util.WeakHashMap<Any, Boolean>()
}
