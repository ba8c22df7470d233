// Stand-in for textmenu.TextMenuItems, an invented name of the text context menu's items for a text classification's
// action and a remote action: each item's label.
package textmenu

import android.app.RemoteAction
import android.view.textclassifier.TextClassification
import androidx.compose.runtime.Composer

object TextMenuItems {
    @JvmStatic
    fun classificationItem(classification: TextClassification, composer: Composer): String = classification.label?.toString().orEmpty()

    @JvmStatic
    fun remoteActionItem(action: RemoteAction, composer: Composer): String = action.title.toString()
}
