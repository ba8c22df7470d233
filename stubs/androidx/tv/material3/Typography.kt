// Stand-in for androidx.tv.material3.Typography: the theme's text styles.
package androidx.tv.material3

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

data class Typography(
    val displayLarge: TextStyle = TextStyle(fontSize = 57.sp),
    val displayMedium: TextStyle = TextStyle(fontSize = 45.sp),
    val displaySmall: TextStyle = TextStyle(fontSize = 36.sp),
    val headlineLarge: TextStyle = TextStyle(fontSize = 32.sp),
    val headlineMedium: TextStyle = TextStyle(fontSize = 28.sp),
    val headlineSmall: TextStyle = TextStyle(fontSize = 24.sp),
    val titleLarge: TextStyle = TextStyle(fontSize = 22.sp),
    val titleMedium: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium),
    val titleSmall: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium),
    val bodyLarge: TextStyle = TextStyle(fontSize = 16.sp),
    val bodyMedium: TextStyle = TextStyle(fontSize = 14.sp),
    val bodySmall: TextStyle = TextStyle(fontSize = 12.sp),
    val labelLarge: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium),
    val labelMedium: TextStyle = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Medium),
    val labelSmall: TextStyle = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.Medium),
)
