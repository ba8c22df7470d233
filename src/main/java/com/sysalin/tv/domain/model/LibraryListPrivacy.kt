package com.sysalin.tv.domain.model

/**
 * Who may see a personal list. [apiValue] is the value the tracking service's list API takes and
 * the label shown (capitalised); SHARED lists are seen by anyone with the link.
 */
enum class LibraryListPrivacy(val apiValue: String) {
    PRIVATE("private"),
    SHARED("link"),
    FRIENDS("friends"),
    PUBLIC("public"),
}
