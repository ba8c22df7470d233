package com.sysalin.tv.domain.model

/** Layouts of the home screen. */
enum class HomeLayout {
    MODERN,
    CLASSIC,
    GRID,
}
