// Only a frame for classIds 0, 3, 7-12 and 14-18 of app.player.ComposeContentLambda3 (ComposeContentLambda3.kt) moved aside unchanged:
// they call label composables that are not in the build (see leftout.txt); the function and when lines are only a frame.
package app.player

import com.sysalin.tv.R
import com.sysalin.tv.domain.model.MetaCompany
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import graphics.ColorUtils
import layout.OffsetModifier
import resources.StringResources
import runtime.ComposerImpl
import runtime.ComposerKt
import ui.Modifier2
import app.ui2.CatalogKeyResolver
import app.ui.library.LibraryLabels
import app.settings.BellebexSettingsComponents
import app.settings.DeviceMemory
import app.settings.SettingsCaption
import app.dialogs.TextComposables
import app.catalog.prefetch.AutoPlayActions
import app.sync4.AccountScreenKt
import app.ui.collections.CollectionItemComposables
import app.ui.detail.CatalogKt
import app.util2.CommonHelpersKt
import app.theme.LayoutTokenDefaults
import ui.shapes.ContentColorLocal
import ui.shapes.Icon
import ui.shapes.Text
import ui.shapes.TextStyles

/**
 * Renders the captured text for the composable slot selected by classId. Cases 0, 12, 15 and 17
 * draw inline, and the other listed cases hand the same text and composer to a named label
 * composable. The inline cases read the changed mask from obj2 and either draw or call
 * skipToGroupEnd. The delegating cases ignore obj2 and pass updateChangedFlags(1) instead. Every
 * path, including a classId that no case lists, returns Unit.
 */
internal fun ComposeContentLambda3.invokePending(obj: Any?, obj2: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = obj as Composer
                val changed = obj2 as Int
                // (changed and 3) != 2 is false only when the low two bits are exactly 2. For
                // example, changed = 2 or 6 gives false, while 0, 1 and 3 give true.
                val shouldRender = (changed and 3) != 2
                val composerImpl = composer as ComposerImpl
                // Draws only when shouldExecute accepts the low bit and shouldRender; otherwise
                // skipToGroupEnd runs, so each call either draws the text or skips, never both.
                if (composerImpl.shouldExecute(changed and 1, shouldRender)) {
                    // The style is titleStyle of the TextStyles read through
                    // ContentColorLocal.local; the cast fails if that local holds another type.
                    val style = (composerImpl.consume(ContentColorLocal.local) as TextStyles).titleStyle
                    val color = ColorUtils.defaultColor
                    // Unlike case 17, this call passes a color and the title style instead of 0L
                    // and null.
                    Text.render(text, null, color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer, 384, 0, 65530)
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }
            // Cases 3 to 11, 14, 16 and 18 all pass the flag from updateChangedFlags(1), the
            // composer from obj and the captured text, and never read obj2.
            3 -> StreamUiKt.sectionTitle(ComposerKt.updateChangedFlags(1), obj as Composer, text)
            7 -> TextComposables.bodyText(ComposerKt.updateChangedFlags(1), obj as Composer, text)
            8 -> BellebexSettingsComponents.HintText(ComposerKt.updateChangedFlags(1), obj as Composer, text)
            9 -> DeviceMemory.valueLabel(ComposerKt.updateChangedFlags(1), obj as Composer, text)
            10 -> SettingsCaption.caption(ComposerKt.updateChangedFlags(1), obj as Composer, text)
            11 -> AutoPlayActions.actionLabel(ComposerKt.updateChangedFlags(1), obj as Composer, text)
            12 -> {
                val composer = obj as Composer
                val changed = obj2 as Int
                val shouldRender = (changed and 3) != 2
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(changed and 1, shouldRender)) {
                    // The second label comes from the profile_background_custom string resource,
                    // while the captured text is passed first to labeledRow.
                    val label = StringResources.stringResource(R.string.profile_background_custom, composer)
                    // A fraction of 1.0f gives fillMaxWidth the full available width.
                    val modifier = SizeKt.fillMaxWidth(Modifier2.empty, 1.0f)
                    CatalogKeyResolver.labeledRow(text, label, modifier, composer, 384)
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }
            14 -> LibraryLabels.sectionLabel(ComposerKt.updateChangedFlags(1), obj as Composer, text)
            15 -> {
                val composer = obj as Composer
                val changed = obj2 as Int
                val shouldRender = (changed and 3) != 2
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(changed and 1, shouldRender)) {
                    // Draws the addIcon glyph, then a spacer whose width is the theme's iconGap,
                    // then the text, in that order.
                    Icon.render(CommonHelpersKt.addIcon(), null, null, 0L, composer, 48, 12)
                    val gap = LayoutTokenDefaults.tokens.iconGap
                    OffsetModifier.spacer(composer, SizeKt.width(Modifier2.empty, gap))
                    Text.render(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }
            16 -> CollectionItemComposables.itemLabel(ComposerKt.updateChangedFlags(1), obj as Composer, text)
            17 -> {
                val composer = obj as Composer
                val changed = obj2 as Int
                val shouldRender = (changed and 3) != 2
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(changed and 1, shouldRender)) {
                    // Same Text arguments as the text in case 15, without the icon and gap before
                    // it.
                    Text.render(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }
            18 -> CatalogKt.CommentText(ComposerKt.updateChangedFlags(1), obj as Composer, text)
        }
        // No case returns early, so every case ends here; an unlisted classId draws nothing.
        return Unit
}
