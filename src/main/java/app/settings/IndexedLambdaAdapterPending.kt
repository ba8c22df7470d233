// Only a frame for kinds of app.settings.IndexedLambdaAdapter (IndexedLambdaAdapter.kt) moved aside unchanged:
// they need classes that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import app.library.DispatchFunction1
import app.player.StreamListAccessor
import app.ui.collections.CollectionMode
import com.sysalin.tv.data.remote.supabase.AvatarCatalogItem

internal fun IndexedLambdaAdapter.invokePending(indexValue: Any?): Any? {
        return when (kind) {
            0 -> {
                // Number.toInt truncates, so a Double of 2.9 selects index 2. An index outside
                // source throws IndexOutOfBoundsException.
                val position = (indexValue as Number).toInt()
                (target as FetchUrlTask).invoke((source as List<Any?>)[position])
            }
            1 -> {
                val position = (indexValue as Number).toInt()
                (target as FetchUrlTask).invoke((source as List<Any?>)[position])
            }
            2 -> {
                val position = (indexValue as Number).toInt()
                (target as FetchUrlTask).invoke((source as List<Any?>)[position])
            }
            10 -> {
                val prevIndex = (indexValue as Number).toInt()
                (target as app.dispatch.ComposeLambda3).invoke(prevIndex, (source as List<Any?>)[prevIndex])
            }
            15 -> {
                val index = (indexValue as Number).toInt()
                (target as app.player.SwitchLambda).invoke(index, (source as List<Any?>)[index])
            }
            else -> Unit
        }
}
