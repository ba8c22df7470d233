/*
 * Shows a section model's title as one Text composable, exposed as a static method for Java
 * callers.
 */
package app.dispatch

import androidx.compose.runtime.Composer
import androidx.tv.material3.Text
import content.SectionModel

/** A content section's title line. */
object SectionViews {
    @JvmStatic
    fun Section(model: SectionModel, composer: Composer, changed: Int) {
        Text(model.title)
    }
}
