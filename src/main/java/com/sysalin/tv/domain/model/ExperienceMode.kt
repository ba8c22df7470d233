package com.sysalin.tv.domain.model

/** The app's two setups: a short guided one, or every option. */
enum class ExperienceMode {
    ESSENTIAL,
    ADVANCED,
}
