package com.sysalin.tv.data.local

/** Where the details screen's "more like this" row comes from; the tracking settings show them in this order. */
enum class MoreLikeThisSource { TRAKT, TMDB, IXRIVO }
