/*
 * The three typefaces the app can use, as a closed enum.
 */
package com.sysalin.tv.domain.model

enum class AppFont {
    INTER,
    DM_SANS,
    OPEN_SANS,
}
