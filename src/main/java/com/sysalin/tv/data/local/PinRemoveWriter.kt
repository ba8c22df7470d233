/*
 * Removes one PIN entry inside a preferences edit: the first list entry matching pinKey
 * case-insensitively is dropped, the list and map are rewritten, and success is reported through
 * removed.
 */
package com.sysalin.tv.data.local

import kotlin.jvm.internal.Ref
import v4.PreferencesEditor

private suspend fun PreferencesEditor.removePin(
    owner: AddonPreferences,
    pinKey: String,
    removed: Ref.BooleanRef,
) {
    val currentList = owner.pinList(this).toMutableList()
    val targetKey = owner.decode(pinKey)
    val index = currentList.indexOfFirst { owner.decode(it).equals(targetKey, ignoreCase = true) }
    // No match writes nothing and leaves removed unchanged.
    if (index == -1) return

    // Only the first match is removed; later duplicates stay.
    val storedKey = owner.decode(currentList.removeAt(index))

    set(owner.pinListKey, owner.json.encode(currentList))

    val pinBooleanMap = owner.pinMap(this).toMutableMap()
    // The map entry is removed by the decoded key of the matched list entry.
    pinBooleanMap.remove(storedKey)
    set(owner.pinMapKey, owner.json.encode(pinBooleanMap))

    removed.element = true
}
