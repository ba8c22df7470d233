package icons

import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of the essential experience mode card. */
val EssentialModeIcon: ImageVector = ImageVector("EssentialMode")

/** The icon of the advanced experience mode card. */
val AdvancedModeIcon: ImageVector = ImageVector("AdvancedMode")
