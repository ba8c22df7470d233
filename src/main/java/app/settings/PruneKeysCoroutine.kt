package app.settings

import androidx.compose.runtime.MutableState


// Keeps only the map entries whose key is the id of an element in the list chosen by mode
fun pruneKeys(mode: Int, targetMap: MutableMap<String, *>, stateHolder: MutableState<ProviderState>) {
    // Ids go into a set before retainAll; mode 0 reads entries, 1 reads records, any other mode
    // reads items.
    when (mode) {
        0 -> targetMap.keys.retainAll(stateHolder.value.entries.map { state -> state.id }.toSet())
        1 -> targetMap.keys.retainAll(stateHolder.value.records.map { state -> state.id }.toSet())
        else -> targetMap.keys.retainAll(stateHolder.value.items.map { state -> state.id }.toSet())
    }

}
