/*
 * Pairs a code with a name; equality compares both fields.
 */
package com.sysalin.tv.data.local

data class SubtitleLanguage(
    val code: String,
    val name: String
)
