package com.sysalin.tv.domain.model

/** Whether a debrid service holds a stream's file: not yet known, being checked, cached or not. */
enum class StreamBellebexCacheState { UNKNOWN, CHECKING, CACHED, NOT_CACHED }
