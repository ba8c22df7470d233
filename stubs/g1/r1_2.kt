// Stand-in for g1.r1_2, the minified name of androidx.compose.runtime.ParcelableSnapshotMutableState (what mutableStateOf makes on Android).
package g1

open class r1_2<T>(initial: T) : androidx.compose.runtime.SnapshotMutableStateImpl<T>(initial)
