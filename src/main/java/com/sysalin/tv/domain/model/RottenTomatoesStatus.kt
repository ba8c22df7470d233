package com.sysalin.tv.domain.model

/** A title's Rotten Tomatoes mark, each shown with its own icon. */
enum class RottenTomatoesStatus { VERIFIED_HOT, STALE, CERTIFIED_FRESH, ROTTEN }
