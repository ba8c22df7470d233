/*
 * Reads the RGB565 image setting from the private image_performance preferences and treats a
 * missing entry as enabled.
 */
package com.sysalin.tv.data.local

import android.content.Context
import android.content.SharedPreferences

class ImagePerformancePrefs(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("image_performance", Context.MODE_PRIVATE)

    fun isRgb565Enabled(): Boolean = prefs.getBoolean("rgb565_enabled", true)
}
