// Stand-in for androidx.tv.material3.Typography: the theme's text styles (also readable as the minified y5.i2_2 fields).
package androidx.tv.material3

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * These default styles set only a font size and, for the title and label styles, a weight. The
 * library's default styles also give each one a line height and letter spacing.
 */
class Typography(
    displayLarge: TextStyle = TextStyle(fontSize = 57.sp),
    displayMedium: TextStyle = TextStyle(fontSize = 45.sp),
    displaySmall: TextStyle = TextStyle(fontSize = 36.sp),
    headlineLarge: TextStyle = TextStyle(fontSize = 32.sp),
    headlineMedium: TextStyle = TextStyle(fontSize = 28.sp),
    headlineSmall: TextStyle = TextStyle(fontSize = 24.sp),
    titleLarge: TextStyle = TextStyle(fontSize = 22.sp),
    titleMedium: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium),
    titleSmall: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium),
    bodyLarge: TextStyle = TextStyle(fontSize = 16.sp),
    bodyMedium: TextStyle = TextStyle(fontSize = 14.sp),
    bodySmall: TextStyle = TextStyle(fontSize = 12.sp),
    labelLarge: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium),
    labelMedium: TextStyle = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Medium),
    labelSmall: TextStyle = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.Medium),
) : y5.i2_2(displayLarge, displayMedium, displaySmall, headlineLarge, headlineMedium, headlineSmall, titleLarge, titleMedium,
    titleSmall, bodyLarge, bodyMedium, bodySmall, labelLarge, labelMedium, labelSmall) {
    val displayLarge: TextStyle get() = a
    val displayMedium: TextStyle get() = b
    val displaySmall: TextStyle get() = c
    val headlineLarge: TextStyle get() = d
    val headlineMedium: TextStyle get() = e
    val headlineSmall: TextStyle get() = f
    val titleLarge: TextStyle get() = g
    val titleMedium: TextStyle get() = h
    val titleSmall: TextStyle get() = i
    val bodyLarge: TextStyle get() = j
    val bodyMedium: TextStyle get() = k
    val bodySmall: TextStyle get() = l
    val labelLarge: TextStyle get() = m
    val labelMedium: TextStyle get() = n
    val labelSmall: TextStyle get() = o

    // The styles under the names lowered screens read them by (ui.shapes.TextStyles, material.TypeScale ...): the
    // body and title text, a caption, a dialog heading, a settings section's title and a control's label.
    val body: TextStyle get() = bodyMedium
    val bodyStyle: TextStyle get() = bodyMedium
    val textStyle: TextStyle get() = bodyMedium
    val caption: TextStyle get() = bodySmall
    val titleStyle: TextStyle get() = titleMedium
    val sectionTitle: TextStyle get() = titleMedium
    val heading: TextStyle get() = headlineSmall
    val label: TextStyle get() = labelMedium

    companion object {
        /** LocalTypography, as ui.shapes.TextStyles.local names it. */
        val local get() = LocalTypography

        val current: Typography @androidx.compose.runtime.Composable get() = LocalTypography.current
    }
}
