/*
 * Acts as a two-argument Compose content lambda that holds one string and picks its body by
 * classId. Ids 1, 2, 4, 5, 6 and 13 render a composable with that string, using the first argument
 * as the Composer, and then return Unit. Ids outside 0..18 instead return a company cache key
 * built from the string, an Int and a MetaCompany.
 */
package app.player

import androidx.compose.runtime.Composer
import app.sync4.showLabel
import app.ui.detail.companyCacheKey
import runtime.ComposerKt
import com.sysalin.tv.domain.model.MetaCompany

/** Composable content lambdas that capture a single string; [classId] selects the body. */
class ComposeContentLambda3 : Function2<Any?, Any?, Any?> {
    @JvmField
    val classId: Int

    @JvmField
    val text: String

    constructor(text: String, classId: Int) {
        this.classId = classId
        this.text = text
    }

    constructor(text: String, flags: Int, classId: Int) {
        this.classId = classId
        this.text = text
    }

    /**
     * The second argument is read only by the else branch, so callers must know whether a given
     * classId yields Unit or a key.
     */
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        when (classId) {
            // Each composable branch casts the first argument to Composer and passes
            // updateChangedFlags(1) as its flags.
            1 -> PlayerOverlayKt.drawAspectRatioBadge(ComposerKt.updateChangedFlags(1), obj as Composer, text)
            2 -> PlayerOverlayKt.SubtitleSectionHeader(ComposerKt.updateChangedFlags(1), obj as Composer, text)
            4 -> ComposeScreenHelpers.primaryLabel(ComposerKt.updateChangedFlags(1), obj as Composer, text)
            5 -> ComposeScreenHelpers.secondaryLabel(ComposerKt.updateChangedFlags(1), obj as Composer, text)
            6 -> SubtitleComponents.headerText(ComposerKt.updateChangedFlags(1), obj as Composer, text)
            13 -> showLabel(ComposerKt.updateChangedFlags(1), obj as Composer, text)
            // The other classIds up to 18 stand in left-out ComposeContentLambda3Pending.kt: they call composables that
            // are not in the build.
            in 0..18 -> TODO("ComposeContentLambda3 classId $classId: see ComposeContentLambda3Pending.kt")
            else -> return companyCacheKey(text, obj as Int, obj2 as MetaCompany)
        }
        return Unit
    }
}
