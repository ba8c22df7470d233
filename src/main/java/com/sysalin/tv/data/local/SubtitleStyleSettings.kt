/*
 * Holds one immutable snapshot of subtitle language and style choices and implements
 * SubtitleSettings. The no-argument constructor supplies the defaults, and @JvmField lets Java
 * read every value as a plain field instead of through getters.
 */
package com.sysalin.tv.data.local

/**
 * All eighteen values are required here, so callers start from the defaults and use copy() to
 * change single settings.
 */
data class SubtitleStyleSettings(
    @JvmField
    val preferredLanguage: String,
    @JvmField
    val isPreferredLanguageSystemDefault: Boolean,
    @JvmField
    val secondaryPreferredLanguage: String?,
    @JvmField
    val useForcedSubtitles: Boolean,
    @JvmField
    val showOnlyPreferredLanguages: Boolean,
    @JvmField
    val stripSdh: Boolean,
    @JvmField
    val size: Int,
    @JvmField
    val verticalOffset: Int,
    @JvmField
    val bold: Boolean,
    @JvmField
    val textColor: Int,
    @JvmField
    val backgroundColor: Int,
    @JvmField
    val outlineEnabled: Boolean,
    @JvmField
    val outlineColor: Int,
    @JvmField
    val outlineWidth: Int,
    @JvmField
    val hdrStyleEnabled: Boolean,
    @JvmField
    val hdrTextColor: Int,
    @JvmField
    val hdrBrightness: Int,
    @JvmField
    val hdrDimPlayerControls: Boolean,
) : SubtitleSettings {
    /**
     * Default to English marked as the system default, with no secondary language. Forced
     * subtitles are on, SDH is stripped, size is 120, offset is 5, and a width-2 outline is on.
     * HDR styling is off at brightness 40, and the HDR text colour uses the same source as the
     * normal text colour.
     */
    constructor() : this(
        preferredLanguage = "en",
        isPreferredLanguageSystemDefault = true,
        secondaryPreferredLanguage = null,
        useForcedSubtitles = true,
        showOnlyPreferredLanguages = false,
        stripSdh = true,
        size = 120,
        verticalOffset = 5,
        bold = false,
        textColor = d2.i0_2.D(d2.z_2.d),
        backgroundColor = d2.i0_2.D(d2.z_2.k),
        outlineEnabled = true,
        outlineColor = d2.i0_2.D(d2.z_2.b),
        outlineWidth = 2,
        hdrStyleEnabled = false,
        hdrTextColor = d2.i0_2.D(d2.z_2.d),
        hdrBrightness = 40,
        hdrDimPlayerControls = false,
    )

    companion object
}

/** The subtitle style under the name the PlayerSettingsCollector builds it by. */
typealias SubtitleStyle = SubtitleStyleSettings
