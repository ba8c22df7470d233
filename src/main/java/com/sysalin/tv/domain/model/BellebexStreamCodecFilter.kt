package com.sysalin.tv.domain.model

/** The video codec a debrid stream list keeps: any, or only one codec. */
enum class BellebexStreamCodecFilter { ANY, H264, HEVC, AV1 }
