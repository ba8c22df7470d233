package app.dispatch

import androidx.tv.material3.Text
import content.SectionModel
import runtime.Composer

/** A content section's title line. */
object SectionViews {
    @JvmStatic
    fun Section(model: SectionModel, composer: Composer, changed: Int) {
        Text(model.title)
    }
}
