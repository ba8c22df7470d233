// Only a frame for the last route (kind 1 and up) of party.PartyCallbackAdapter (PartyCallbackAdapter.kt) moved aside
// unchanged: it calls WatchPartyManager.applyMemberMaps, which no file defines, and no caller tells what it does with
// the two member maps; the class and when lines are only a frame.
package party

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PartyCallbackAdapterPending(
    private val scope: CoroutineScope,
    private val receiver: WatchPartyManager,
) {
    fun invokePending(p1: Any?, p2: Any?): Any? {
        return when {
            else -> {
                val self = p1 as Map<String?, Any?>
                val reactions = p2 as Map<String?, Any?>
                scope.launch { receiver.applyMemberMaps(self, reactions) }
                Unit
            }
        }
    }
}
