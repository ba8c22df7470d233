/*
 * Loads the cached in-progress and next-up lists from Gson-encoded files on the IO dispatcher,
 * holding the cache mutex so a read never overlaps other work under that lock. Both functions
 * follow the same steps and differ only in the file and element type.
 */
package com.sysalin.tv.data.local

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Reads the cached in-progress items while holding the cache lock.
 * A missing or unreadable cache file yields an empty list.
 */
suspend fun CwEnrichCache.getInProgressSnapshot(): List<CachedInProgressItem> = withContext(Dispatchers.IO) {
    mutex.withLock {
        try {
            val file = inProgressFile
            if (!file.exists()) return@withLock emptyList()
            // The anonymous TypeToken subclass keeps the list's element type, which erasure would
            // otherwise drop, so Gson builds real item objects.
            val type = object : com.google.gson.reflect.TypeToken<List<CachedInProgressItem>>() {}.type
            gson.fromJson(file.readText(), type) ?: emptyList()
        } catch (e: Exception) {
            Log.w("CwEnrichCache", "Failed to read in-progress cache: ${e.message}")
            emptyList()
        }
    }
}

suspend fun CwEnrichCache.getNextUpSnapshot(): List<CachedNextUpItem> = withContext(Dispatchers.IO) {
    mutex.withLock {
        try {
            val file = nextUpFile
            if (!file.exists()) return@withLock emptyList()
            val type = object : com.google.gson.reflect.TypeToken<List<CachedNextUpItem>>() {}.type
            // Empty file text makes Gson return null, which turns into an empty list here.
            gson.fromJson(file.readText(), type) ?: emptyList()
        } catch (e: Exception) {
            Log.w("CwEnrichCache", "Failed to read next-up cache: ${e.message}")
            emptyList()
        }
    }
}
