package com.sysalin.tv.data.local

data class SubtitleStyleSettings(
    val preferredLanguage: String,
    val isPreferredLanguageSystemDefault: Boolean,
    val secondaryPreferredLanguage: String?,
    val useForcedSubtitles: Boolean,
    val showOnlyPreferredLanguages: Boolean,
    val stripSdh: Boolean,
    val size: Int,
    val verticalOffset: Int,
    val bold: Boolean,
    val textColor: Int,
    val backgroundColor: Int,
    val outlineEnabled: Boolean,
    val outlineColor: Int,
    val outlineWidth: Int,
    val hdrStyleEnabled: Boolean,
    val hdrTextColor: Int,
    val hdrBrightness: Int,
    val hdrDimPlayerControls: Boolean,
) {
    /**
     * Defaults used when nothing is stored: English, marked as following the system language,
     * forced subtitles and SDH stripping on, outline on at width 2. HDR styling starts off, with
     * brightness 40.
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
