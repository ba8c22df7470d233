package com.sysalin.tv.domain.model

/** The order of a debrid stream list: as found, best quality first, or by file size. */
enum class BellebexStreamSortMode { DEFAULT, QUALITY_DESC, SIZE_DESC, SIZE_ASC }
