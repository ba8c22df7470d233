package app.ixrivo

import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.data.local.TraktAuthState
import kotlinx.coroutines.flow.FlowCollector

// Maps each upstream value according to caseId and forwards the result downstream.
class MappingCollector<T, R>(
    val downstream: FlowCollector<R>,
    val caseId: Int
) : FlowCollector<T> {
    /**
     * Casts are unchecked: a value of the wrong type for caseId throws ClassCastException, and any
     * caseId outside 0 to 10 is treated as a List and emits its size.
     */
    override suspend fun emit(value: T) {
        when (caseId) {
            // Cases 0, 1, 2, 5, 7, 8, 9, 10 stand in left-out MappingCollectorPending.kt.
            0, 1, 2, 5, 7, 8, 9, 10 -> TODO("MappingCollector case $caseId: see MappingCollectorPending.kt")
            3 -> downstream.emit((value as TraktAuthState).hasTokens as R)
            // Every number yields true; a value that is not a Number fails the cast.
            4 -> {
                (value as Number).toInt()
                downstream.emit(true as R)
            }
            6 -> downstream.emit((value as PlayerSettings).playerPreference as R)
            else -> downstream.emit((value as List<*>).size as R)
        }
    }
}
