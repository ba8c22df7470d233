package app.theme

import androidx.compose.ui.graphics.Color

/** Content tones of AppColors: muted is the tone of unselected, unfocused labels and icons. */
class AppContentColors(val muted: Color)
