// Stand-in for u1.u_2, the minified name of androidx.compose.runtime.snapshots.SnapshotStateMap.
package u1

open class u_2<K, V> : androidx.compose.runtime.snapshots.SnapshotStateMap<K, V>()
