package com.sysalin.tv.domain.model

/** A debrid stream's picture tag (dynamic range, bit depth), as the stream filters name it. */
enum class BellebexStreamVisualTag(val label: String) {
    DOLBY_VISION("Dolby Vision"), HDR10_PLUS("HDR10+"), HDR10("HDR10"), HDR("HDR"), TEN_BIT("10bit"), SDR("SDR");

    companion object {
        val defaultOrder: List<BellebexStreamVisualTag> = entries.toList()
    }
}
