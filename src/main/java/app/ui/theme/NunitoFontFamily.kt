package app.ui.theme

import androidx.compose.ui.text.font.DeviceFontFamilyName
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily

/** The rounded font of the detail page's episode and shuffle texts. */
val NunitoFontFamily: FontFamily = FontFamily(Font(DeviceFontFamilyName("Nunito")))
