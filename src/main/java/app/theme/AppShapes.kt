package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape

/** Shapes of the app's controls. */
object AppShapes {
    val sidebarItem = RoundedCornerShape(AppRadii.pill)
}
