package com.sysalin.tv.domain.model

/** A language a debrid stream carries, as the stream filters name it. */
enum class BellebexStreamLanguage(val label: String) {
    ENGLISH("English"), SPANISH("Spanish"), FRENCH("French"), GERMAN("German"), ITALIAN("Italian"), PORTUGUESE("Portuguese"),
    RUSSIAN("Russian"), JAPANESE("Japanese"), KOREAN("Korean"), CHINESE("Chinese"), HINDI("Hindi"), MULTI("Multi"),
}
