package app.player

import androidx.compose.ui.graphics.Color

/** The text colours the subtitle style panel offers as swatches: ColorPalettes' extended palette. */
val subtitleColorOptions: List<Color> = ColorPalettes.getExtendedPalette().map { Color((it as Long).toULong()) }
