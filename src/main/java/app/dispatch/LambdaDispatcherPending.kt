// Only a frame for cases of app.dispatch.LambdaDispatcher (LambdaDispatcher.kt) moved aside unchanged: they need
// classes that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.dispatch

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import app.fonts.FontWeights
import app.home.HomeIconsAndDrag
import app.util2.AppUtils2
import app.util2.CommonHelpersKt
import app.privavia.PrivaViaLibraryListOption
import app.player.Chapter
import app.player.SubtitleSyncCue
import app.settings.CatalogInfo
import app.settings.MembershipScreens
import app.settings.PresetOption
import app.settings.SettingsPickerOption
import app.settings.SettingsScreensKt
import app.settings.SettingsSectionSpec
import app.theme.ColorsLocal
import app.theme.ThemeColors
import ui.shapes.ContentColorLocal
import ui.shapes.Icon
import ui.shapes.Text
import ui.shapes.TextStyles
import app.ui.material.MaterialIcon
import app.ui.profile.ProfileComponents
import app.util.AbstractDecoder
import app.util2.SizeMeasurer
import com.sysalin.tv.R
import com.sysalin.tv.data.local.ProgressSnapshot
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.stableKey

/**
 * Runs the branch chosen by caseIndex. Most branches are composable bodies that take the Composer
 * in p1 and the changed flags as an Int in p2. Cases 5 and 9 to 12 are plain functions that return
 * a value computed from p1 and p2. Composable branches return Unit, and any argument of an
 * unexpected type fails with ClassCastException.
 */
internal fun LambdaDispatcher.invokePending(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val n = p1 as Composer
                val i = p2 as Int
                // changed is true unless the low two bits of i are exactly 2: i = 2 and i = 6 give
                // false, while i = 3 gives true.
                val changed = (i and 3) != 2
                val k1 = n as ComposerImpl
                // ComposerImpl.shouldExecute uses changed and bit 0 of i to decide whether the
                // body runs. When it does not run, the else branch skips the group so the previous
                // composition's output stays.
                if (k1.shouldExecute(changed, i and 1)) {
                    // The vector is built once and cached afterwards.
                    val bitmap = CommonHelpersKt.spareIcon ?: run {
                        // The 24 × 24 dp size matches the 24 × 24 viewport, so path coordinates
                        // map one to one onto dp. autoMirror lets the icon flip in right-to-left
                        // layouts.
                        val builder = ImageVector.Builder("AutoMirrored.Rounded.Backspace", 24.dp, 24.dp, 24f, 24f, autoMirror = true)
                        val fill = SolidColor(Color.Black)
                        val nodes = PathBuilder()
                            .moveTo(22f, 3f)
                            .lineTo(7f, 3f)
                            .curveToRelative(-0.69f, 0f, -1.23f, 0.35f, -1.59f, 0.88f)
                            .lineTo(0.37f, 11.45f)
                            .curveToRelative(-0.22f, 0.34f, -0.22f, 0.77f, 0f, 1.11f)
                            .lineToRelative(5.04f, 7.56f)
                            .curveToRelative(0.36f, 0.52f, 0.9f, 0.88f, 1.59f, 0.88f)
                            .horizontalLineToRelative(15f)
                            .curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
                            .lineTo(24f, 5f)
                            .curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f)
                            .close()
                            .moveTo(18.3f, 16.3f)
                            .curveToRelative(-0.39f, 0.39f, -1.02f, 0.39f, -1.41f, 0f)
                            .lineTo(14f, 13.41f)
                            .lineToRelative(-2.89f, 2.89f)
                            .curveToRelative(-0.39f, 0.39f, -1.02f, 0.39f, -1.41f, 0f)
                            .curveToRelative(-0.39f, -0.39f, -0.39f, -1.02f, 0f, -1.41f)
                            .lineTo(12.59f, 12f)
                            .lineTo(9.7f, 9.11f)
                            .curveToRelative(-0.39f, -0.39f, -0.39f, -1.02f, 0f, -1.41f)
                            .curveToRelative(0.39f, -0.39f, 1.02f, -0.39f, 1.41f, 0f)
                            .lineTo(14f, 10.59f)
                            .lineToRelative(2.89f, -2.89f)
                            .curveToRelative(0.39f, -0.39f, 1.02f, -0.39f, 1.41f, 0f)
                            .curveToRelative(0.39f, 0.39f, 0.39f, 1.02f, 0f, 1.41f)
                            .lineTo(15.41f, 12f)
                            .lineToRelative(2.89f, 2.89f)
                            .curveToRelative(0.38f, 0.38f, 0.38f, 1.02f, 0f, 1.41f)
                            .close()
                            .nodes
                        // Fills the path with the NonZero rule in solid black.
                        builder.addPath(nodes, PathFillType.NonZero, fill = fill)
                        val v = builder.build()
                        // Stores the vector in the shared field, so every later composition of
                        // this case reuses it.
                        CommonHelpersKt.spareIcon = v
                        v
                    }
                    // Draws the 24dp vector at 20dp, with the localized delete label as its
                    // content description.
                    Icon.render(
                        bitmap,
                        AbstractDecoder.stringResource(R.string.action_delete, n),
                        Modifier.size(20.dp),
                        0L,
                        n,
                        384,
                        8,
                    )
                } else {
                    // Shared skip path: it leaves the group's earlier output in place and does not
                    // redraw anything.
                    k1.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val n = p1 as Composer
                val i = p2 as Int
                val changed = (i and 3) != 2
                val k1 = n as ComposerImpl
                if (k1.shouldExecute(changed, i and 1)) {
                    // Button text from party_join_action, in the labelStyle of the value read
                    // through ContentColorLocal.local and with FontWeights.actionWeight.
                    Text.render(AbstractDecoder.stringResource(R.string.party_join_action, n), null, 0L, 0L, FontWeights.actionWeight, null, 0L, null, 0L, 0, false, 0, 0, null, (k1.consume(ContentColorLocal.local) as TextStyles).labelStyle, n, 196608, 0, 65502)
                } else {
                    k1.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val n = p1 as Composer
                val i = p2 as Int
                // Cases 2 to 4, 13, 19, 28 and the else branch call one composable each, passing
                // updateChangedFlags(1) as its changed mask, which does not depend on p2.
                AspectMode.fitModePreview(updateChangedFlags(1), n)
                return Unit
            }
            3 -> {
                val n = p1 as Composer
                val i = p2 as Int
                AspectMode.cropModePreview(updateChangedFlags(1), n)
                return Unit
            }
            4 -> {
                val n = p1 as Composer
                val i = p2 as Int
                AspectMode.stretchModePreview(updateChangedFlags(1), n)
                return Unit
            }
            5 -> {
                val index = p1 as Int
                val chapter = p2 as Chapter
                // The result depends only on the chapter, so a chapter keeps the same id at any
                // index.
                return chapter.id
            }
            9 -> {
                // Cases 9 to 12 pass p2 to one of four SizeMeasurer queries on p1 and return that
                // query's result.
                return (p1 as SizeMeasurer).minWidth(p2 as Int)
            }
            10 -> {
                return (p1 as SizeMeasurer).maxWidth(p2 as Int)
            }
            11 -> {
                return (p1 as SizeMeasurer).minHeight(p2 as Int)
            }
            12 -> {
                return (p1 as SizeMeasurer).maxHeight(p2 as Int)
            }
            13 -> {
                val n = p1 as Composer
                val i = p2 as Int
                ProfileComponents.profileContent(updateChangedFlags(1), n)
                return Unit
            }
            14 -> {
                val n = p1 as Composer
                val i = p2 as Int
                val changed = (i and 3) != 2
                val k1 = n as ComposerImpl
                if (k1.shouldExecute(changed, i and 1)) {
                    // Discover icon tinted with the theme's iconColor, described by
                    // cd_open_discover.
                    val icon = HomeIconsAndDrag.discoverIcon()
                    MaterialIcon.render(
                        icon,
                        AbstractDecoder.stringResource(R.string.cd_open_discover, n),
                        null,
                        (k1.consume(ColorsLocal.local) as ThemeColors).iconColor,
                        n,
                        0,
                        4,
                    )
                } else {
                    k1.skipToGroupEnd()
                }
                return Unit
            }
            15 -> {
                val n = p1 as Composer
                val i = p2 as Int
                val changed = (i and 3) != 2
                val k1 = n as ComposerImpl
                if (k1.shouldExecute(changed, i and 1)) {
                    // Search placeholder text in the theme's hintColor. The trailing integers are
                    // passed through unchanged as flags.
                    Text.render(
                        AbstractDecoder.stringResource(R.string.search_placeholder, n),
                        null,
                        (k1.consume(ColorsLocal.local) as ThemeColors).hintColor,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        n,
                        0,
                        0,
                        131066,
                    )
                } else {
                    k1.skipToGroupEnd()
                }
                return Unit
            }
            16 -> {
                val n = p1 as Composer
                val i = p2 as Int
                val changed = (i and 3) != 2
                val k1 = n as ComposerImpl
                if (k1.shouldExecute(changed, i and 1)) {
                    // Clear icon, built the same way as the discover icon, described by
                    // cd_clear_search.
                    val icon = AppUtils2.clearIcon()
                    MaterialIcon.render(
                        icon,
                        AbstractDecoder.stringResource(R.string.cd_clear_search, n),
                        null,
                        (k1.consume(ColorsLocal.local) as ThemeColors).iconColor,
                        n,
                        0,
                        4,
                    )
                } else {
                    k1.skipToGroupEnd()
                }
                return Unit
            }
            19 -> {
                val n = p1 as Composer
                val i = p2 as Int
                // Settings loading overlay.
                SettingsScreensKt.loadingOverlay(updateChangedFlags(1), n)
                return Unit
            }
            28 -> {
                val n = p1 as Composer
                val i = p2 as Int
                // Case 28 draws the membership header, and the else branch draws the membership
                // body.
                MembershipScreens.membershipHeader(updateChangedFlags(1), n)
                return Unit
            }
            else -> {
                val n = p1 as Composer
                val i = p2 as Int
                MembershipScreens.membershipBody(updateChangedFlags(1), n)
                return Unit
            }
        }
}
