package app.theme

import androidx.compose.ui.graphics.Color

/** Default text and surface colours of a ThemeColorPalette. */
val TextColor = Color(0xFFF5F5F5)
val BackgroundColor = Color(0xFF0B0B0F)
val ElevatedColor = Color(0xFF16161C)
val SurfaceColor = Color(0xFF1C1C22)
val SurfaceVariantColor = Color(0xFF26262E)
val FieldColor = Color(0xFF202028)
