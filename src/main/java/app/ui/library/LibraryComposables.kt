package app.ui.library

import androidx.compose.runtime.Composer
import androidx.tv.material3.Button
import androidx.tv.material3.Text
import app.catalog.prefetch.TextContentLambda

/** The library's composables in the lowered form (composer and flags last) their restart blocks call. */
object LibraryComposables {
    /** An item labelled [text] that runs [onClick] (the restart block is [TextContentLambda], kind 1). */
    @JvmStatic
    fun textItem(text: String, onClick: Function0<*>, composer: Composer, changed: Int) {
        Button(onClick = { onClick.invoke() }) { Text(text = text) }
        composer.endRestartGroup()?.updateScope { c, _ -> TextContentLambda(text, onClick, changed, 1).invoke(c, 1) }
    }
}
