package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape

/** Shapes of the app's controls. */
object AppShapes {
    val sidebarItem = RoundedCornerShape(AppRadii.pill)
    /** Corner radius of the detail page's cards. */
    val cardCornerRadius = AppRadius.large
}
