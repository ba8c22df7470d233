/*
 * Renders one small Compose UI fragment picked by an integer index, packaged as a three-argument
 * function that is invoked with a scope, a composer and an integer of changed flags. The invoke
 * method casts the composer and the flags, asks the composer whether the work can be skipped, and
 * otherwise switches on the index. Each branch draws a resource string as text, an icon with a
 * content description, a section header, or a row or box layout node that it emits by hand. The
 * hand-emitted branches open a reusable node, create or reuse it, push measure policy, locals, key
 * hash and modifier into it, draw children, then close it. Colors and text styles come from
 * composition locals read through the composer.
 */
package app.sync4

import androidx.compose.foundation.layout.b_2
import androidx.compose.runtime.Composer
import com.sysalin.tv.R
import common.ComposeHelpers
import glyphs.EditIcons
import app.util2.AppHelpers
import app.util2.AppUtils
import app.util2.AppUtils2
import layout.Arrangement2
import layout.BoxComposables
import layout.BoxLayout
import layout.RowLayout
import app.ui2.LoadingIndicator
import app.ui.collections.CollectionItemComposables
import ui.shapes.Icon
import ui.shapes.Text
import ui.shapes.TextStyles
import material.Typography
import node.NodeUpdaters
import runtime.ComposerImpl
import runtime.Updater
import text.TextStyle
import app.theme.ColorScheme as AppColors
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import ui.Alignment
import ui.ComposedModifier
import ui.ModifierCompanion

/**
 * Renders one fixed piece of UI chosen by blockIndex. Indexes 0 to 28 each have their own branch,
 * and any other value falls to the else branch and draws the move-up icon, so a wrong index fails
 * quietly instead of throwing. Index 5 stands in the left-out
 * ComposableBlockDispatcherPending.kt and falls to the else branch here.
 */
class ComposableBlockDispatcher(@JvmField val blockIndex: Int) :
    Function3<Any?, Any?, Any?, Unit> {

    /**
     * Both casts throw ClassCastException if the caller passes anything other than a Composer and
     * an Int, and scope is never read. The same composer object is held under two types:
     * composerRef is handed to the drawing helpers, and composerImpl is used for skipping, reading
     * locals and emitting nodes.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?) {
        val composerRef = composer as Composer
        val changedFlags = changed as Int
        val composerImpl = composerRef as ComposerImpl
        // Skip the block when the composer reports that nothing changed.
        if (!composerImpl.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
            // Returning right after skipToGroupEnd keeps every branch below from running. The two
            // arguments to shouldExecute come from the flags: changed = 16 gives (0, false),
            // changed = 17 gives (1, true) and changed = 0 gives (0, true).
            composerImpl.skipToGroupEnd()
            return
        }
        // Several indexes render the same thing, so editing one leaves its twin unchanged. The
        // pairs are 0 and 1, 3 and 16, 12 and 15 (which also match the else branch), and 23 and
        // 24, and 9 and 10 differ only in their string.
        when (blockIndex) {
            // Every argument except the text and the composer is left at null, zero or false, so
            // the label uses whatever color and style the caller's context provides.
            0 -> Text.draw(
                ComposeHelpers.stringResource(R.string.action_cancel, composerRef), null, 0L, 0L, null, null, 0L,
                null, 0L, 0, false, 0, 0, null, null, composerRef, 0, 0, 131070,
            )
            1 -> Text.draw(
                ComposeHelpers.stringResource(R.string.action_cancel, composerRef), null, 0L, 0L, null, null, 0L,
                null, 0L, 0, false, 0, 0, null, null, composerRef, 0, 0, 131070,
            )
            // Draws a read-only notice as caption text in the muted theme color, padded on all
            // sides by the lg layout token.
            2 -> {
                val text = ComposeHelpers.stringResource(R.string.addon_readonly_notice, composerRef)
                // consume reads the current value of a composition local, so style and color
                // follow whichever TextStyles and ColorsLocal values are provided above this
                // block.
                val style = composerImpl.consume(TextStyles.local).caption
                val color = composerImpl.consume(ColorsLocal.local).muted
                val padding = LayoutTokenDefaults.tokens.lg
                Text.draw(
                    text, BoxComposables.paddingAll(ModifierCompanion.instance, padding), color, 0L, null, null, 0L,
                    null, 0L, 0, false, 0, 0, null, style, composerRef, 0, 0, 65528,
                )
            }
            // The resource string is the icon's content description, which gives the bare arrow a
            // label for accessibility services.
            3 -> Icon.draw(
                AppHelpers.arrowDownwardIcon(),
                ComposeHelpers.stringResource(R.string.cd_move_down, composerRef),
                null, 0L, composerRef, 0, 12,
            )
            4 -> Text.draw(
                ComposeHelpers.stringResource(R.string.addon_remove, composerRef), null, 0L, 0L, null, null, 0L,
                null, 0L, 0, false, 0, 0, null, null, composerRef, 0, 0, 131070,
            )
            // Empty-state message in body style and muted color; index 14 draws the same way with
            // a different string.
            6 -> {
                val text = ComposeHelpers.stringResource(R.string.addon_empty, composerRef)
                val style = composerImpl.consume(TextStyles.local).body
                Text.draw(
                    text, null, composerImpl.consume(ColorsLocal.local).muted, 0L, null, null, 0L,
                    null, 0L, 0, false, 0, 0, null, style, composerRef, 0, 0, 65530,
                )
            }
            7 -> Text.draw(
                ComposeHelpers.stringResource(R.string.addon_delete_no, composerRef), null, 0L, 0L, null, null, 0L,
                null, 0L, 0, false, 0, 0, null, null, composerRef, 0, 0, 131070,
            )
            8 -> Text.draw(
                ComposeHelpers.stringResource(R.string.addon_delete_yes, composerRef), null, 0L, 0L, null, null, 0L,
                null, 0L, 0, false, 0, 0, null, null, composerRef, 0, 0, 131070,
            )
            // Builds a horizontal row by hand, padded by the xl token horizontally and the sm
            // token vertically, with children starting at the leading edge and centered
            // vertically.
            9 -> {
                val tokens = LayoutTokenDefaults.tokens
                val horizontal = tokens.xl
                val vertical = tokens.sm
                val companion = ModifierCompanion.instance
                val modifier = BoxComposables.paddingSymmetric(companion, horizontal, vertical)
                val measurePolicy = RowLayout.rowMeasurePolicy(
                    Arrangement2.start,
                    Alignment.centerVertically,
                    composerRef,
                    48,
                )
                // The key hash and the local map are read before startReusableNode, so they
                // describe the enclosing group rather than the node emitted below.
                val keyHash = composerImpl.compoundKeyHash.hashCode()
                val localMap = composerImpl.currentLocalMap()
                val materialized = ComposedModifier.materialize(composerRef, modifier)
                val factory = NodeUpdaters.nodeFactory
                // Emit the row node and apply its measure policy, locals, key hash and modifier.
                composerImpl.startReusableNode()
                // During first composition the composer is inserting and the node must be created
                // from the factory. On later passes the existing node is reused, which keeps the
                // node tree in step with the slot table.
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                // These updates must run after the node is created or reused and before any child
                // is drawn, so the row has its measure policy, locals, key hash and modifier in
                // place.
                Updater.update(composerRef, measurePolicy, NodeUpdaters.setMeasurePolicy)
                Updater.update(composerRef, localMap, NodeUpdaters.setLocalMap)
                Updater.update(composerRef, keyHash, NodeUpdaters.setCompositeKeyHash)
                Updater.updateKeyHash(composerRef, NodeUpdaters.applyKeyHash)
                Updater.update(composerRef, materialized, NodeUpdaters.setModifier)
                // The icon and the label both take the content color from the same colors local,
                // so they always tint alike.
                val icon = AppUtils2.closeIcon()
                val iconModifier = b_2.n(companion, 18f)
                val colorsLocal = ColorsLocal.local
                Icon.draw(
                    icon,
                    null,
                    iconModifier,
                    composerImpl.consume(colorsLocal).content,
                    composerRef,
                    432,
                    0,
                )
                // An xs-token spacer separates the icon from the label inside the row.
                BoxComposables.spacer(composerRef, b_2.q(companion, tokens.xs))
                // The label style is a copy of the ambient style from Text.localStyle, so it
                // inherits whatever style the caller set and only adjusts it.
                Text.draw(
                    ComposeHelpers.stringResource(R.string.addon_qr_close, composerRef),
                    null,
                    composerImpl.consume(colorsLocal).content,
                    0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    TextStyle.copy(
                        composerImpl.consume(Text.localStyle), 0L, 0L, null, null, 0L, 0L, null, 0, 3,
                        0L, null, null, 16711679,
                    ),
                    composerRef, 0, 0, 65530,
                )
                // Closes the node opened by startReusableNode. The icon, spacer and text drawn in
                // between become its children, and a missing endNode would leave the node stack
                // unbalanced.
                composerImpl.endNode(true)
            }
            // Same row as index 9, with the reject-confirmation string in place of the QR close
            // string. Structural edits have to be made in both branches.
            10 -> {
                val tokens = LayoutTokenDefaults.tokens
                val horizontal = tokens.xl
                val vertical = tokens.sm
                val companion = ModifierCompanion.instance
                val modifier = BoxComposables.paddingSymmetric(companion, horizontal, vertical)
                val measurePolicy = RowLayout.rowMeasurePolicy(
                    Arrangement2.start,
                    Alignment.centerVertically,
                    composerRef,
                    48,
                )
                val keyHash = composerImpl.compoundKeyHash.hashCode()
                val localMap = composerImpl.currentLocalMap()
                val materialized = ComposedModifier.materialize(composerRef, modifier)
                val factory = NodeUpdaters.nodeFactory
                // Emit the row node and apply its measure policy, locals, key hash and modifier.
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                Updater.update(composerRef, measurePolicy, NodeUpdaters.setMeasurePolicy)
                Updater.update(composerRef, localMap, NodeUpdaters.setLocalMap)
                Updater.update(composerRef, keyHash, NodeUpdaters.setCompositeKeyHash)
                Updater.updateKeyHash(composerRef, NodeUpdaters.applyKeyHash)
                Updater.update(composerRef, materialized, NodeUpdaters.setModifier)
                val icon = AppUtils2.closeIcon()
                val iconModifier = b_2.n(companion, 18f)
                val colorsLocal = ColorsLocal.local
                Icon.draw(
                    icon,
                    null,
                    iconModifier,
                    composerImpl.consume(colorsLocal).content,
                    composerRef,
                    432,
                    0,
                )
                BoxComposables.spacer(composerRef, b_2.q(companion, tokens.xs))
                Text.draw(
                    ComposeHelpers.stringResource(R.string.addon_confirm_reject, composerRef),
                    null,
                    composerImpl.consume(colorsLocal).content,
                    0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    TextStyle.copy(
                        composerImpl.consume(Text.localStyle), 0L, 0L, null, null, 0L, 0L, null, 0, 3,
                        0L, null, null, 16711679,
                    ),
                    composerRef, 0, 0, 65530,
                )
                composerImpl.endNode(true)
            }
            // Confirmation label drawn in the border color, with the same xl/sm symmetric padding
            // as the rows in indexes 9 and 10.
            11 -> {
                val text = ComposeHelpers.stringResource(R.string.addon_confirm_confirm, composerRef)
                val tokens = LayoutTokenDefaults.tokens
                val modifier = BoxComposables.paddingSymmetric(ModifierCompanion.instance, tokens.xl, tokens.sm)
                Text.draw(
                    text, modifier, composerImpl.consume(ColorsLocal.local).border, 0L, null, null,
                    0L, null, 0L, 0, false, 0, 0, null, null, composerRef, 0, 0, 131064,
                )
            }
            12 -> Icon.draw(
                AppUtils.arrowUpwardIcon(),
                ComposeHelpers.stringResource(R.string.cd_move_up, composerRef),
                null, 0L, composerRef, 0, 12,
            )
            // Emits a box by hand that centers a loading indicator. Vertical padding comes from
            // the xl token and horizontal padding is zero.
            13 -> {
                val modifier = BoxComposables.paddingSymmetricWithDefaults(
                    b_2.f(ModifierCompanion.instance, 1.0f),
                    0.0f,
                    LayoutTokenDefaults.tokens.xl,
                    1,
                )
                // Center alignment places the single child in the middle of the box. The node is
                // emitted with the same create-or-reuse sequence as the rows above.
                val measurePolicy = BoxLayout.boxMeasurePolicy(Alignment.center, false)
                val keyHash = composerImpl.compoundKeyHash.hashCode()
                val localMap = composerImpl.currentLocalMap()
                val materialized = ComposedModifier.materialize(composerRef, modifier)
                val factory = NodeUpdaters.nodeFactory
                // Emit the box node and apply its measure policy, locals, key hash and modifier.
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                Updater.update(composerRef, measurePolicy, NodeUpdaters.setMeasurePolicy)
                Updater.update(composerRef, localMap, NodeUpdaters.setLocalMap)
                Updater.update(composerRef, keyHash, NodeUpdaters.setCompositeKeyHash)
                Updater.updateKeyHash(composerRef, NodeUpdaters.applyKeyHash)
                Updater.update(composerRef, materialized, NodeUpdaters.setModifier)
                // The indicator is drawn between node start and end, so it is the box's only
                // child.
                LoadingIndicator.showLoadingIndicator(null, 0L, composerRef, 0, 3)
                composerImpl.endNode(true)
            }
            // Empty catalog-order message, styled exactly like index 6.
            14 -> {
                val text = ComposeHelpers.stringResource(R.string.catalog_order_empty, composerRef)
                val style = composerImpl.consume(TextStyles.local).body
                Text.draw(
                    text, null, composerImpl.consume(ColorsLocal.local).muted, 0L, null, null, 0L,
                    null, 0L, 0, false, 0, 0, null, style, composerRef, 0, 0, 65530,
                )
            }
            // Duplicate of index 12.
            15 -> Icon.draw(
                AppUtils.arrowUpwardIcon(),
                ComposeHelpers.stringResource(R.string.cd_move_up, composerRef),
                null, 0L, composerRef, 0, 12,
            )
            // Duplicate of index 3.
            16 -> Icon.draw(
                AppHelpers.arrowDownwardIcon(),
                ComposeHelpers.stringResource(R.string.cd_move_down, composerRef),
                null, 0L, composerRef, 0, 12,
            )
            // The QR icon and its label are drawn one after the other with no enclosing node, so
            // the caller's layout scope decides how they are arranged.
            17 -> {
                Icon.draw(EditIcons.qrCodeIcon(), null, null, 0L, composerRef, 48, 12)
                Text.draw(
                    ComposeHelpers.stringResource(R.string.essential_addon_show_qr, composerRef), null, 0L, 0L, null,
                    null, 0L, null, 0L, 0, false, 0, 0, null, null, composerRef, 0, 0, 131070,
                )
            }
            // Unlike the token-based paddings elsewhere, this label uses fixed 18 by 6 symmetric
            // padding, so theme token changes don't affect it.
            18 -> Text.draw(
                ComposeHelpers.stringResource(R.string.essential_addon_continue_for_now, composerRef),
                BoxComposables.paddingSymmetric(ModifierCompanion.instance, 18f, 6f),
                0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composerRef, 48, 0, 131068,
            )
            // Retry label with all styling left to the caller's context.
            19 -> Text.draw(
                ComposeHelpers.stringResource(R.string.cast_detail_retry, composerRef), null, 0L, 0L, null, null, 0L,
                null, 0L, 0, false, 0, 0, null, null, composerRef, 0, 0, 131070,
            )
            20 -> Text.draw(
                ComposeHelpers.stringResource(R.string.collections_editor_cover_none, composerRef), null, 0L, 0L,
                null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composerRef, 0, 0, 131070,
            )
            21 -> Text.draw(
                ComposeHelpers.stringResource(R.string.collections_editor_cover_image_url, composerRef), null, 0L,
                0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composerRef, 0, 0, 131070,
            )
            22 -> Text.draw(
                ComposeHelpers.stringResource(R.string.collections_editor_choose_genre, composerRef), null, 0L, 0L,
                null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composerRef, 0, 0, 131070,
            )
            // Edit icon with a localized description; index 24 is identical.
            23 -> Icon.draw(
                EditIcons.editIcon(),
                ComposeHelpers.stringResource(R.string.cd_edit, composerRef),
                null, 0L, composerRef, 0, 12,
            )
            24 -> Icon.draw(
                EditIcons.editIcon(),
                ComposeHelpers.stringResource(R.string.cd_edit, composerRef),
                null, 0L, composerRef, 0, 12,
            )
            // Close glyph used as a remove action, labelled by the remove description rather than
            // a close one.
            25 -> Icon.draw(
                AppUtils2.closeIcon(),
                ComposeHelpers.stringResource(R.string.cd_remove, composerRef),
                null, 0L, composerRef, 0, 12,
            )
            // sectionHeader takes an integer first, then the composer, then the title, which is a
            // different order from the Text and Icon helpers. The three header branches differ
            // only in their title string.
            26 -> CollectionItemComposables.sectionHeader(
                0,
                composerRef,
                ComposeHelpers.stringResource(R.string.collections_editor_trakt_search_results, composerRef),
            )
            27 -> CollectionItemComposables.sectionHeader(
                0,
                composerRef,
                ComposeHelpers.stringResource(R.string.collections_editor_trakt_trending, composerRef),
            )
            28 -> CollectionItemComposables.sectionHeader(
                0,
                composerRef,
                ComposeHelpers.stringResource(R.string.collections_editor_trakt_popular, composerRef),
            )
            else -> Icon.draw(
                EditIcons.upIcon(),
                ComposeHelpers.stringResource(R.string.cd_move_up, composerRef),
                null, 0L, composerRef, 0, 12,
            )
        }
    }
}
