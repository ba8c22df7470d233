package com.sysalin.tv.data.local

import v4.b_2

// Writes the boolean value to the key selected by id.
internal suspend fun BooleanPreferenceLambda(
    id: Int,
    updater: b_2,
    key: DetailRatingsSettings,
    value: Boolean,
) {
    // Any id other than 0, 1 or 2, including negatives, writes the fourth toggle key.
    when (id) {
        0 -> updater.e(key.firstToggleKey, value)
        1 -> updater.e(key.secondToggleKey, value)
        2 -> updater.e(key.thirdToggleKey, value)
        else -> updater.e(key.fourthToggleKey, value)
    }
}
