package com.sysalin.tv.domain.model

/** A debrid stream's video resolution, as the stream filters name it. */
enum class BellebexStreamResolution(val label: String) {
    UHD_2160P("2160p"), QHD_1440P("1440p"), FHD_1080P("1080p"), HD_720P("720p"), SD_576P("576p"), SD_480P("480p");

    companion object {
        /** Highest first, the order the filter dialogs offer. */
        val defaultOrder: List<BellebexStreamResolution> = entries.toList()
    }
}
