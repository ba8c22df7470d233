package app.settings

import androidx.compose.runtime.Composable
import app.theme.AppColors
import app.theme.LocalAppColors

/** The app's colours as the settings dialogs read them: those of the composition's theme. */
@Composable
fun themeColors(): AppColors = LocalAppColors.current
