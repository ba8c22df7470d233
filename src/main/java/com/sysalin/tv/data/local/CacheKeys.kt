package com.sysalin.tv.data.local

/** The stream cache's key setting; no caller names an entry yet. */
enum class CacheKeys {
    ;

    val storageValue: String get() = name
}
