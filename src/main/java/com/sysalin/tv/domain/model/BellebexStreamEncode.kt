package com.sysalin.tv.domain.model

/** A debrid stream's video encode, as the stream filters name it. */
enum class BellebexStreamEncode(val label: String) {
    AV1("AV1"), HEVC("HEVC"), AVC("AVC"), XVID("XviD");

    companion object {
        val defaultOrder: List<BellebexStreamEncode> = entries.toList()
    }
}
