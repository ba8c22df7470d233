package com.sysalin.tv.domain.model

/** What one sort criterion of a debrid stream list compares. */
enum class BellebexStreamSortKey { RESOLUTION, QUALITY, SIZE, AUDIO_TAG, AUDIO_CHANNEL, LANGUAGE }
