package app.dispatch

import androidx.compose.runtime.Composer
import androidx.tv.material3.Text
import content.HeaderModel
import content.RowModel

/** A content header's and a content row's title lines. */
object ContentViews {
    @JvmStatic
    fun Header(model: HeaderModel, composer: Composer, changed: Int) {
        Text(model.title)
    }

    @JvmStatic
    fun Row(model: RowModel, composer: Composer, changed: Int) {
        Text(model.title)
    }
}
