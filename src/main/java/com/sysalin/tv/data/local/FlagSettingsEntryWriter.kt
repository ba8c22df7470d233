package com.sysalin.tv.data.local

import v4.b_2

internal suspend fun writeFlagSettingsEntry(
    store: FlagSettings,
    entry: String,
    editor: b_2,
    mode: Int,
) {
    when (mode) {
        0 -> {
            // Appends the entry to the stored JSON list and keeps only the last 40 items.
            val existing = store.parseList(editor.b(store.listKey) as String?)
            val updated = existing + entry
            // With 40 stored items, appending gives 41 and the oldest one is dropped. Duplicates
            // are kept.
            val taken = updated.takeLast(40)
            editor.e(store.listKey, store.gson.toJson(taken))
        }
        // Modes other than 0 and 2, including negatives, also write the primary key.
        1 -> editor.e(store.primaryValueKey, entry)
        2 -> editor.e(store.secondaryValueKey, entry)
        else -> editor.e(store.primaryValueKey, entry)
    }
}
