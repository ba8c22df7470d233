/*
 * Acts as a two-argument suspend lambda whose behaviour depends on the integer kind passed at
 * construction. In the handled kinds, the first argument is the flow collector to emit into and
 * the second carries the combined values. Kind 0 turns an array of pairs into a map. The remaining
 * handled kinds unpack nine values into one DataBundle.
 */
package app.ui.profile

import app.library2.DataBundle
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.LibrarySourceMode
import kotlinx.coroutines.flow.FlowCollector

class CombineFlowLambda(private val arg: Int) : suspend (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(a: Any?, b: Any?): Any? {
        return when (arg) {
            0 -> {
                (a as FlowCollector<Any?>).emit(((b as Array<Pair<Any?, Any?>>).toMap()))
                Unit
            }
            // Kinds 1 and 2 stand in left-out CombineFlowLambdaPending.kt: mediabrowser.ApiClient has no
            // fetchLibrary or fetchCollection in any file of the build.
            1, 2 -> TODO("CombineFlowLambda kind $arg: see CombineFlowLambdaPending.kt")
            else -> {
                val collector = a as FlowCollector<Any?>
                // Slots are read by fixed position, so the producer must keep this order of nine
                // values; a value of the wrong type in any slot fails with ClassCastException.
                val packed = b as Array<Any?>
                val sourceMode = packed[0] as LibrarySourceMode
                val isSyncing = packed[1] as Boolean
                val items = packed[2] as List<LibraryEntry>
                val tabs = packed[3] as List<LibraryListTab>
                val sort = packed[4] as String?
                val auth = packed[5] as AuthState
                val hasLoadedOnce = packed[6] as Boolean
                val searchQuery = packed[7] as String?
                val type = packed[8] as String?
                val bundle = DataBundle(sourceMode, isSyncing, items, tabs, sort, auth, hasLoadedOnce, searchQuery, type)
                collector.emit(bundle)
                Unit
            }
        }
    }
}
