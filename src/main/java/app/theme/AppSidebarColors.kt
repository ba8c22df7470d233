package app.theme

import androidx.compose.ui.graphics.Color

/** Sidebar tones of AppColors: icon is the tint of the collapsed pill's icon. */
class AppSidebarColors(val icon: Color)
