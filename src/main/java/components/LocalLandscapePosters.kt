package components

import androidx.compose.runtime.staticCompositionLocalOf

/** True where posters are drawn landscape (the modern layout's landscape setting); portrait otherwise. */
val LocalLandscapePosters = staticCompositionLocalOf { false }
