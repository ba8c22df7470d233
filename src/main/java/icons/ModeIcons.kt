package icons

import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of the essential experience mode card. */
val EssentialModeIcon: ImageVector = ImageVector("EssentialMode")

/** The icon of the advanced experience mode card. */
val AdvancedModeIcon: ImageVector = ImageVector("AdvancedMode")

/** The icon of an empty catalog (the see-all screen's empty state). */
val EmptyCatalogIcon: ImageVector = ImageVector("EmptyCatalog")

/** The arrow of a row's see-all tile. */
fun arrowForwardIcon(): ImageVector = ImageVector("ArrowForward")
