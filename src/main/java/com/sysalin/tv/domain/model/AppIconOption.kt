package com.sysalin.tv.domain.model

/** Launcher icon variants; the order matches the launcher alias activities. */
enum class AppIconOption(val id: String) {
    ORIGINAL("original"),
    ARCTIC_BLUE("arctic_blue"),
    EMERALD("emerald"),
    ROSE_GOLD("rose_gold"),
    COPPER("copper"),
    GRAPHITE("graphite"),
}
