package app.theme

import androidx.compose.ui.graphics.Color
import graphics.Color2 as ArgbColors
import graphics.Color2 as ColorFactory

class ColorScheme(
    palette: ThemeColorPalette,
    showSurfaceTonalElevation: Boolean,
    useElevatedSurfaces: Boolean,
) : jb.SchemeColors(FixedColors.PrimaryText, FixedColors.MutedText, FixedColors.Divider) {
    /**
     * Most surface colors below switch to FixedColors.Background only when both flags are true.
     */
    private val isSurfaceElevationActive = showSurfaceTonalElevation && useElevatedSurfaces

    /**
     * Unlike the surfaces below, accent depends on showSurfaceTonalElevation alone.
     */
    val accent: Long = if (showSurfaceTonalElevation) FixedColors.Background else palette.background.value.toLong()

    val secondary: Long = if (isSurfaceElevationActive) {
        FixedColors.Background
    } else {
        palette.backgroundElevated.value.toLong()
    }

    val onSurface: Long = if (isSurfaceElevationActive) {
        FixedColors.Background
    } else {
        palette.backgroundCard.value.toLong()
    }

    val background: Long = if (isSurfaceElevationActive) {
        FixedColors.Background
    } else {
        palette.surface.value.toLong()
    }

    val highlight: Long = if (isSurfaceElevationActive) {
        FixedColors.Background
    } else {
        palette.surfaceVariant.value.toLong()
    }

    val panel: Long = if (isSurfaceElevationActive) {
        FixedColors.Background
    } else {
        palette.panel.value.toLong()
    }

    val overlay: Long = palette.overlay.value.toLong()

    val backdrop: Long = palette.playerOverlay.value.toLong()

    val primaryText: Long = FixedColors.PrimaryText

    /** The content (label and icon) colour on a surface, as lowered readers name it: the primary text. */
    val content: Long get() = primaryText

    val divider: Long = FixedColors.Divider

    @get:JvmName("getBorder")
    val border: Color = palette.secondary

    val success: Long = palette.secondaryVariant.value.toLong()

    /** The surface and primary text colours as Colors, for the buttons that take them off this scheme (AppColors has the same). */
    val surface: Color get() = Color(background.toULong())

    val textPrimary: Color get() = Color(primaryText.toULong())
    /** The accent a field's cursor takes: the focus colour, as AppColors.primary reads it. */
    val primary: Color get() = Color(selectedContent.toULong())

    /** A plain button's container and content colours (the library's cloud sync button): the surface and the primary text. */
    val containerColor: Long get() = background

    val contentColor: Long get() = primaryText

    /** Secondary text (AppColors.textSecondary): the disabled text colour. */
    val textSecondary: Color get() = Color(disabledText.toULong())

    /** Disabled text (a move that can't be made), as a Color. */
    val textDisabled: Color get() = Color(disabledText.toULong())

    val warning: Long = palette.onSecondary.value.toLong()

    val error: Long = palette.onSecondaryVariant.value.toLong()

    val surfaceDivider: Long = divider

    val disabledText: Long = FixedColors.DisabledText

    val mutedText: Long = FixedColors.MutedText

    val inactive: Long = FixedColors.Inactive

    @get:JvmName("getOutline")
    val outline: Color = Color(FixedColors.Outline.toULong())

    /** The tone of unselected, unfocused labels and icons, as a Color. */
    val muted: Color = Color(mutedText.toULong())

    /** The muted text tone as a Color (AppColors.textMuted), as the Bellebex page reads it. */
    val textMuted: Color get() = muted

    /** The third text tone (the folder editor's source count), the muted one. */
    val textTertiary: Color get() = muted

    val selectedSurface: Long = palette.focusBackground.value.toLong()

    val selectedContent: Long = palette.focusRing.value.toLong()

    /**
     * foreground resolves to divider, passing through surfaceDivider.
     */
    val foreground: Long = surfaceDivider

    val hoverToneMapped: Long = ColorFactory.withAlpha(FixedColors.Background, 0.32f)

    val statusInfo: Long = FixedColors.StatusInfo

    val statusPositive: Long = FixedColors.StatusPositive

    val statusNegative: Long = FixedColors.StatusNegative

    val statusNeutral: Long = FixedColors.StatusNeutral

    val statusHighlight: Long = FixedColors.StatusHighlight

    init {
        FixedColors.StatusLevel
        FixedColors.StatusLevel
        FixedColors.StatusLevel
    }

    val tint: Long = FixedColors.Tint

    val warningContainer: Long = ColorFactory.withAlpha(tint, 0.58f)

    val shadow3: Long = ColorFactory.withAlpha(FixedColors.Background, 0.62f)

    val pressedContainer: Long = ColorFactory.withAlpha(FixedColors.Background, 0.58f)

    val badge3: Long = ColorFactory.withAlpha(FixedColors.Background, 0.72f)

    /**
     * Properties initialize in order of declaration. highlight3 reads highlight, so it must stay
     * below it.
     */
    val highlight3: Long = ColorFactory.withAlpha(highlight, 0.42f)

    val divider3: Long = ColorFactory.withAlpha(tint, 0.48f)

    val shadow4: Long = ColorFactory.withAlpha(FixedColors.Background, 0.42f)

    /**
     * Entries six and seven reuse foreground and disabledText, and warning fills the middle slot.
     */
    val gradient: TextColors = TextColors(
        foreground,
        disabledText,
        mutedText,
        inactive,
        outline.value.toLong(),
        warning,
        foreground,
        disabledText,
    )

    init {
        ArgbColors.fromArgb(3595194201L)
        ArgbColors.fromArgb(3426698575L)
        ArgbColors.fromArgb(3326101327L)
        ColorFactory.withAlpha(selectedSurface, 0.32f)
    }

    /**
     * Each pair puts a content color first and the color it sits on second. All of these must be
     * declared above this list.
     */
    val contrastPairs: List<ContrastPair> = listOf(
        ContrastPair(foreground, accent),
        ContrastPair(foreground, onSurface),
        ContrastPair(disabledText, accent),
        ContrastPair(warning, border.value.toLong()),
        ContrastPair(foreground, selectedContent),
        ContrastPair(foreground, backdrop),
    )
}
