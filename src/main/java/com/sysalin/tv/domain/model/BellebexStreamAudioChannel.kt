package com.sysalin.tv.domain.model

/** A debrid stream's audio channel layout, as the stream filters name it. */
enum class BellebexStreamAudioChannel(val label: String) {
    CH_7_1("7.1"), CH_5_1("5.1"), CH_2_0("2.0"), CH_1_0("1.0");

    companion object {
        val defaultOrder: List<BellebexStreamAudioChannel> = entries.toList()
    }
}
