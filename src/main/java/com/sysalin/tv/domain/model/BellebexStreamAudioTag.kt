package com.sysalin.tv.domain.model

/** A debrid stream's audio format, as the stream filters name it. */
enum class BellebexStreamAudioTag(val label: String) {
    ATMOS("Atmos"), TRUEHD("TrueHD"), DTS_X("DTS:X"), DTS_HD_MA("DTS-HD MA"), DTS("DTS"), DD_PLUS("DD+"), DD("DD"), AAC("AAC");

    companion object {
        val defaultOrder: List<BellebexStreamAudioTag> = entries.toList()
    }
}
