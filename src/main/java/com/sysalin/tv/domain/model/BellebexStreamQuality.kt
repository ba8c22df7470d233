package com.sysalin.tv.domain.model

/** A debrid stream's release source, as the stream filters name it. */
enum class BellebexStreamQuality(val label: String) {
    REMUX("Remux"), BLURAY("BluRay"), WEB_DL("WEB-DL"), WEBRIP("WEBRip"), HDTV("HDTV"), DVD("DVD"), CAM("CAM");

    companion object {
        /** Best first, the order the filter dialogs offer. */
        val defaultOrder: List<BellebexStreamQuality> = entries.toList()
    }
}
