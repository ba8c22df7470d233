// Only a frame for indexes 0 to 27 of app.settings.SectionRenderer (SectionRenderer.kt) moved aside unchanged: they
// need the invented-package Compose names layout.ButtonScope/Arrangements/ColumnPolicies/Paddings/RowPolicies,
// material.TextComponents.Text, material.MaterialLocals.ContentColorLocal, ui.shapes.TextStyles, theme.SpacingDefaults,
// theme.ThemeLocals.ColorsLocal, helpers.NodeUpdates, node.ComposeNodeCompanion and the section holders DebugSettingsKt,
// SectionHeaderKt, NoticeTextKt, ScreenHeaderKt, SectionCard, which no file holds; the function and when lines around them
// are only a frame.
package app.settings

import androidx.compose.foundation.layout.b_2
import androidx.compose.runtime.Composer
import com.sysalin.tv.R
import helpers.NodeUpdates
import kotlinx.coroutines.channels.a_2
import layout.Arrangements
import layout.ButtonScope
import layout.CardScope
import layout.ColumnPolicies
import layout.Paddings
import layout.RowPolicies
import app.list.items.LazyAnchorPair
import material.MaterialLocals.ContentColorLocal
import material.TextComponents.Text
import ui.shapes.TextStyles
import node.ComposeNodeCompanion
import resources.StringResources.stringResource
import runtime.ComposerImpl
import runtime.NodeUpdater
import app.theme.ColorScheme
import theme.SpacingDefaults
import theme.ThemeLocals.ColorsLocal
import ui.Alignments
import ui.ModifierCompanion
import ui.ModifierMaterializer

/**
 * Draws one of 28 small composable bodies, chosen by the renderer's index: button labels,
 * lazy-list items with notices, section headers and debug-section titles, a card with progress
 * indicator samples, a diagnostics card, a section card and a screen header. Each branch casts
 * receiver to its scope type (ButtonScope, LazyAnchorPair or CardScope), p1 to Composer and p2 to
 * the changed-flags Int. It then passes two values taken from those flags to composerImpl.U and
 * emits content only when U returns true; otherwise it calls X. Every path returns Unit. A caller
 * must pass argument types that match the current index, or a cast throws ClassCastException.
 */
internal fun SectionRenderer.invokePending(receiver: Any?, p1: Any?, p2: Any?): Any? {
        // index is read from the SectionRenderer receiver and picks which body this call draws.
        // Indexes 0 to 5 and 22 to 27 are button labels, 6 to 17 and 20 to 21 are list items, and
        // 18 and 19 are card bodies.
        when (index) {
            0 -> {
                // The scope is cast but never read afterwards, so a wrong scope type for this
                // index still fails here with ClassCastException.
                val `$this$Button` = receiver as ButtonScope
                val `$composer` = p1 as Composer
                // p2 holds the changed flags; any value that is not an Int makes this cast throw.
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                // U gets the lowest bit of $changed and whether bits 0x11 together differ from 16.
                // For example, $changed 0 gives (0, true), 16 gives (0, false) and 17 gives (1,
                // true). The label is emitted only when U returns true.
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    // Only the string is filled in; every other Text argument is null, zero or
                    // false, and the trailing 131070 goes with that all-default argument set.
                    Text(
                        stringResource(R.string.action_cancel, `$composer`),
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                        `$composer`, 0, 0, 131070
                    )
                } else {
                    // X runs only when U returned false, so no Text is emitted on this pass.
                    composerImpl.X()
                }
                // Each case returns on its own, so control never falls through to the next index.
                return Unit
            }

            // Same shape as index 0, but the label comes from the clear action string.
            1 -> {
                val `$this$Button` = receiver as ButtonScope
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                // Uses the same flag test as every other branch; a change to the test must be
                // copied into all 28 cases to keep them consistent.
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    // Unstyled label: only the string is set, so color and style come from
                    // whatever Text uses when they are left at zero and null.
                    Text(
                        stringResource(R.string.action_clear, `$composer`),
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                        `$composer`, 0, 0, 131070
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }

            // This case is a separate copy of the cancel label at index 0, so editing one does not
            // change the other.
            2 -> {
                val `$this$Button` = receiver as ButtonScope
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    Text(
                        stringResource(R.string.action_cancel, `$composer`),
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                        `$composer`, 0, 0, 131070
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }

            // This label reads android.R.string.ok from the Android framework, not from the app's
            // own R class.
            3 -> {
                val `$this$Button` = receiver as ButtonScope
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    // The framework string is looked up through the same stringResource call as
                    // the app strings, so it needs the composer too.
                    Text(
                        stringResource(android.R.string.ok, `$composer`),
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                        `$composer`, 0, 0, 131070
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }

            // Another separate cancel label, identical to indexes 0, 2, 22 and 25.
            4 -> {
                val `$this$Button` = receiver as ButtonScope
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    Text(
                        stringResource(R.string.action_cancel, `$composer`),
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                        `$composer`, 0, 0, 131070
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }

            // Button label for saving a custom theme.
            5 -> {
                val `$this$Button` = receiver as ButtonScope
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    // Like the other plain labels, this passes no modifier, color or style.
                    Text(
                        stringResource(R.string.custom_theme_save, `$composer`),
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                        `$composer`, 0, 0, 131070
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }

            // List-item body: the receiver is a LazyAnchorPair, not a ButtonScope, so this index
            // is meant for a lazy-list item lambda.
            6 -> {
                val `$this$item` = receiver as LazyAnchorPair
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    // NoticeText is called with 0 first, then the composer, then the notice text,
                    // which is the experimental notice string.
                    NoticeTextKt.NoticeText(
                        0,
                        `$composer`,
                        stringResource(R.string.bellebex_experimental_notice, `$composer`)
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }

            // Item showing the add-key-first notice, with the same NoticeText argument order as
            // index 6.
            7 -> {
                val `$this$item` = receiver as LazyAnchorPair
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    // Only the string id differs from index 6.
                    NoticeTextKt.NoticeText(
                        0,
                        `$composer`,
                        stringResource(R.string.bellebex_add_key_first, `$composer`)
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }

            // Indexes 8 to 11 each render one section header and differ only in the title string.
            8 -> {
                val `$this$item` = receiver as LazyAnchorPair
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    // SectionHeader gets 0 and 6 first, then the composer and the title, with the
                    // last two arguments null. All four header cases pass the same leading
                    // integers.
                    SectionHeaderKt.SectionHeader(
                        0,
                        6,
                        `$composer`,
                        stringResource(R.string.bellebex_section_account, `$composer`),
                        null,
                        null
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }

            // Header for the instant playback section.
            9 -> {
                val `$this$item` = receiver as LazyAnchorPair
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    SectionHeaderKt.SectionHeader(
                        0,
                        6,
                        `$composer`,
                        stringResource(R.string.bellebex_section_instant_playback, `$composer`),
                        null,
                        null
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }

            // Header for the formatting section.
            10 -> {
                val `$this$item` = receiver as LazyAnchorPair
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    SectionHeaderKt.SectionHeader(
                        0,
                        6,
                        `$composer`,
                        stringResource(R.string.bellebex_section_formatting, `$composer`),
                        null,
                        null
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }

            // Header for the filters section.
            11 -> {
                val `$this$item` = receiver as LazyAnchorPair
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    SectionHeaderKt.SectionHeader(
                        0,
                        6,
                        `$composer`,
                        stringResource(R.string.bellebex_section_filters, `$composer`),
                        null,
                        null
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }

            // Debug popup section title. Unlike indexes 13 and 15 to 17, the text comes straight
            // from stringResource with no extra top spacing step.
            12 -> {
                val `$this$item` = receiver as LazyAnchorPair
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    val text = stringResource(R.string.debug_section_popup, `$composer`)
                    // The style is titleSmall from the TextStyles value returned by
                    // j(ContentColorLocal). If that value is not a TextStyles, the cast throws.
                    val style = (composerImpl.j(ContentColorLocal) as TextStyles).titleSmall
                    // The color is the sectionLabel entry of the ColorScheme read with
                    // j(ColorsLocal).
                    val color = (composerImpl.j(ColorsLocal) as ColorScheme).sectionLabel
                    // Only the small spacing token is used, as bottom padding below the title.
                    val bottomPadding = SpacingDefaults.tokens.small
                    // paddingSides gets 0 for the first three sides and the small spacing in the
                    // fourth slot, with 7 passed through. This call fills modifier, color and
                    // style, and its trailing 65528 differs from the 65530 used where only color
                    // and style are set.
                    Text(
                        text,
                        Paddings.paddingSides(ModifierCompanion.INSTANCE, 0.0f, 0.0f, 0.0f, bottomPadding, 7),
                        color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, style,
                        `$composer`, 0, 0, 65528
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }

            // Indexes 13, 15, 16 and 17 share one shape: a debug subsection title built through
            // a_2.i and padded below by the small spacing.
            13 -> {
                val `$this$item` = receiver as LazyAnchorPair
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    // The spacing tokens are read once and used twice: medium goes to a_2.i and
                    // small goes to the bottom padding.
                    val spacing = SpacingDefaults.tokens
                    val topSpace = spacing.medium
                    val modifier = ModifierCompanion.INSTANCE
                    // The title text is the result of a_2.i. It receives the empty modifier, the
                    // medium spacing, the composer (twice) and the progress subsection string id.
                    val text = a_2.i(modifier, topSpace, `$composer`, R.string.debug_section_progress, `$composer`)
                    val style = (composerImpl.j(ContentColorLocal) as TextStyles).titleSmall
                    val color = (composerImpl.j(ColorsLocal) as ColorScheme).sectionLabel
                    // The same modifier companion is reused for the padding, so the padding
                    // applies only to this Text.
                    Text(
                        text,
                        Paddings.paddingSides(modifier, 0.0f, 0.0f, 0.0f, spacing.small, 7),
                        color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, style,
                        `$composer`, 0, 0, 65528
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }

            // Item that delegates the whole debug section body to DebugSectionContent, passing 0
            // and the composer.
            14 -> {
                val `$this$item` = receiver as LazyAnchorPair
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    DebugSettingsKt.DebugSectionContent(0, `$composer`)
                } else {
                    composerImpl.X()
                }
                return Unit
            }

            // Features subsection title, built the same way as index 13.
            15 -> {
                val `$this$item` = receiver as LazyAnchorPair
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    val spacing = SpacingDefaults.tokens
                    val topSpace = spacing.medium
                    val modifier = ModifierCompanion.INSTANCE
                    // Only the string id differs from index 13.
                    val text = a_2.i(modifier, topSpace, `$composer`, R.string.debug_section_features, `$composer`)
                    val style = (composerImpl.j(ContentColorLocal) as TextStyles).titleSmall
                    val color = (composerImpl.j(ColorsLocal) as ColorScheme).sectionLabel
                    Text(
                        text,
                        Paddings.paddingSides(modifier, 0.0f, 0.0f, 0.0f, spacing.small, 7),
                        color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, style,
                        `$composer`, 0, 0, 65528
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }

            // Library subsection title, built the same way as index 13.
            16 -> {
                val `$this$item` = receiver as LazyAnchorPair
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    val spacing = SpacingDefaults.tokens
                    val topSpace = spacing.medium
                    val modifier = ModifierCompanion.INSTANCE
                    // Only the string id differs from indexes 13 and 15.
                    val text = a_2.i(modifier, topSpace, `$composer`, R.string.debug_section_library, `$composer`)
                    val style = (composerImpl.j(ContentColorLocal) as TextStyles).titleSmall
                    val color = (composerImpl.j(ColorsLocal) as ColorScheme).sectionLabel
                    Text(
                        text,
                        Paddings.paddingSides(modifier, 0.0f, 0.0f, 0.0f, spacing.small, 7),
                        color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, style,
                        `$composer`, 0, 0, 65528
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }

            // Account subsection title in the debug list. It is separate from the account header
            // at index 8, which uses a different string and SectionHeader.
            17 -> {
                val `$this$item` = receiver as LazyAnchorPair
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    val spacing = SpacingDefaults.tokens
                    val topSpace = spacing.medium
                    val modifier = ModifierCompanion.INSTANCE
                    // Only the string id differs from the other subsection titles.
                    val text = a_2.i(modifier, topSpace, `$composer`, R.string.debug_section_account, `$composer`)
                    val style = (composerImpl.j(ContentColorLocal) as TextStyles).titleSmall
                    val color = (composerImpl.j(ColorsLocal) as ColorScheme).sectionLabel
                    Text(
                        text,
                        Paddings.paddingSides(modifier, 0.0f, 0.0f, 0.0f, spacing.small, 7),
                        color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, style,
                        `$composer`, 0, 0, 65528
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }

            // Card body that builds a column node by hand (title, subtitle, then a row of three
            // progress indicator samples) instead of calling a Column composable.
            18 -> {
                val `$this$Card` = receiver as CardScope
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    // The column modifier is b_2.f applied to the empty modifier with 1.0f, then
                    // paddingAll with 20.
                    val cardModifier = Paddings.paddingAll(b_2.f(ModifierCompanion.INSTANCE, 1.0f), 20)
                    val spacing = SpacingDefaults.tokens
                    // The column measure policy spaces children by the large spacing token and
                    // aligns them to the start; the trailing 0 is passed unchanged.
                    val columnPolicy = ColumnPolicies.measurePolicy(
                        Arrangements.spacedBy(spacing.large),
                        Alignments.start,
                        `$composer`,
                        0
                    )
                    // The key hash, composition locals and materialized modifier are all read
                    // before the node is started, so they describe the state at the point the
                    // column is entered.
                    val columnKeyHash = composerImpl.T.hashCode()
                    val columnLocals = composerImpl.l()
                    val columnModifier = ModifierMaterializer.materialize(`$composer`, cardModifier)
                    val nodeFactory = ComposeNodeCompanion.nodeFactory
                    // Column node holding the title, the subtitle and the row of indicator samples
                    composerImpl.h0()
                    // S decides whether k runs with the node factory or r0 runs instead. Only the
                    // k branch uses nodeFactory.
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.r0()
                    }
                    // The column node gets its updates in this order: measure policy, locals, key
                    // hash, the key-hash action, then the modifier. The row below repeats this
                    // order.
                    val setMeasurePolicy = ComposeNodeCompanion.setMeasurePolicy
                    NodeUpdater.set(`$composer`, columnPolicy, setMeasurePolicy)
                    val setCompositionLocals = ComposeNodeCompanion.setCompositionLocals
                    NodeUpdater.set(`$composer`, columnLocals, setCompositionLocals)
                    val setCompositeKeyHash = ComposeNodeCompanion.setCompositeKeyHash
                    NodeUpdater.set(`$composer`, columnKeyHash, setCompositeKeyHash)
                    val compositeKeyHashAction = ComposeNodeCompanion.compositeKeyHashAction
                    // runAction takes the key-hash action on its own, right after the key hash is
                    // set, and it must keep that position.
                    NodeUpdater.runAction(`$composer`, compositeKeyHashAction)
                    val setModifier = ComposeNodeCompanion.setModifier
                    NodeUpdater.set(`$composer`, columnModifier, setModifier)
                    // The title uses titleMedium with the textPrimary color; its trailing 65530
                    // matches a call that fills color and style but not the modifier.
                    val titleText = stringResource(R.string.debug_progress_indicator_title, `$composer`)
                    val titleStyle = (composerImpl.j(ContentColorLocal) as TextStyles).titleMedium
                    Text(
                        titleText, null, (composerImpl.j(ColorsLocal) as ColorScheme).textPrimary,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle,
                        `$composer`, 0, 0, 65530
                    )
                    // The subtitle uses bodySmall with the textSecondary color, so it reads as
                    // secondary to the title above.
                    val subtitleText = stringResource(R.string.debug_progress_indicator_subtitle, `$composer`)
                    val subtitleStyle = (composerImpl.j(ContentColorLocal) as TextStyles).bodySmall
                    Text(
                        subtitleText, null, (composerImpl.j(ColorsLocal) as ColorScheme).textSecondary,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, subtitleStyle,
                        `$composer`, 0, 0, 65530
                    )
                    // The row modifier is b_2.f with 1.0f, with no padding, because the column's
                    // modifier already pads the card contents by 20.
                    val rowModifier = b_2.f(ModifierCompanion.INSTANCE, 1.0f)
                    // The row spaces the samples by the extraLarge spacing token and centers them
                    // vertically, passing 48 as the trailing integer.
                    val rowPolicy = RowPolicies.measurePolicy(
                        Arrangements.spacedBy(spacing.extraLarge),
                        Alignments.centerVertically,
                        `$composer`,
                        48
                    )
                    // The key hash and locals are read again for the row rather than reused from
                    // the column, because these reads now happen inside the column node.
                    val rowKeyHash = composerImpl.T.hashCode()
                    val rowLocals = composerImpl.l()
                    val materializedRowModifier = ModifierMaterializer.materialize(`$composer`, rowModifier)
                    // Row node holding the small, default and large samples
                    composerImpl.h0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.r0()
                    }
                    // The setter objects fetched for the column are reused for the row, so both
                    // nodes are updated through the same ComposeNodeCompanion entries.
                    NodeUpdater.set(`$composer`, rowPolicy, setMeasurePolicy)
                    NodeUpdater.set(`$composer`, rowLocals, setCompositionLocals)
                    // NodeUpdates.setCompositeKeyHash receives the key hash, the setter and the
                    // key-hash action together, so the row does in one call what the column did
                    // with set plus runAction.
                    NodeUpdates.setCompositeKeyHash(
                        rowKeyHash,
                        `$composer`,
                        setCompositeKeyHash,
                        `$composer`,
                        compositeKeyHashAction
                    )
                    NodeUpdater.set(`$composer`, materializedRowModifier, setModifier)
                    // The small and large samples pass fixed sizes 18 and 56 with a trailing 48.
                    // The default sample takes indicatorSize from the spacing tokens with a
                    // trailing 0.
                    DebugSettingsKt.ProgressIndicatorSample(
                        stringResource(R.string.debug_progress_indicator_small, `$composer`),
                        18,
                        `$composer`,
                        48
                    )
                    DebugSettingsKt.ProgressIndicatorSample(
                        stringResource(R.string.debug_progress_indicator_default, `$composer`),
                        spacing.indicatorSize,
                        `$composer`,
                        0
                    )
                    // The large sample is last, so in the row the sizes read left to right as 18,
                    // indicatorSize and 56.
                    DebugSettingsKt.ProgressIndicatorSample(
                        stringResource(R.string.debug_progress_indicator_large, `$composer`),
                        56,
                        `$composer`,
                        48
                    )
                    // There are two p(true) calls, one for each h0 above: one for the row and one
                    // for the column. Adding or removing a nested node needs a matching change in
                    // both places.
                    composerImpl.p(true)
                    composerImpl.p(true)
                } else {
                    composerImpl.X()
                }
                return Unit
            }

            // Diagnostics card body: a last-playback title followed by the no-data text.
            19 -> {
                val `$this$DiagnosticsSectionCard` = receiver as CardScope
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    // The title uses labelMedium with the accent color.
                    val titleText = stringResource(R.string.diag_last_playback_title, `$composer`)
                    val titleStyle = (composerImpl.j(ContentColorLocal) as TextStyles).labelMedium
                    Text(
                        titleText, null, (composerImpl.j(ColorsLocal) as ColorScheme).accent,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle,
                        `$composer`, 0, 0, 65530
                    )
                    // The text comes from a_2.i, which receives the small spacing and the no-data
                    // string id. This is the same pattern as the debug subsection titles, but with
                    // small spacing instead of medium.
                    val emptyText = a_2.i(
                        ModifierCompanion.INSTANCE,
                        SpacingDefaults.tokens.small,
                        `$composer`,
                        R.string.diag_no_data,
                        `$composer`
                    )
                    // Nothing in this branch reads playback values, so the card always shows the
                    // no-data text.
                    val emptyStyle = (composerImpl.j(ContentColorLocal) as TextStyles).bodySmall
                    Text(
                        emptyText, null, (composerImpl.j(ColorsLocal) as ColorScheme).textSecondary,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, emptyStyle,
                        `$composer`, 0, 0, 65530
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }

            // Item that wraps DebugSettingsKt.cardContent in a SectionCard, passing the composer
            // and 6.
            20 -> {
                val `$this$item` = receiver as LazyAnchorPair
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    // The content is a value held by DebugSettingsKt, not a lambda written here,
                    // so what the card shows is decided there.
                    SettingsComponents.SectionCard(
                        DebugSettingsKt.cardContent,
                        `$composer`,
                        6,
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }

            // Screen header item with both a title and a subtitle.
            21 -> {
                val `$this$item` = receiver as LazyAnchorPair
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    // ScreenHeader gets 0 and 4 first, then the composer, the title and the
                    // subtitle, with the last argument null. Here 4 is used where the section
                    // headers at indexes 8 to 11 use 6.
                    ScreenHeaderKt.ScreenHeader(
                        0, 4,
                        `$composer`,
                        stringResource(R.string.essential_playback_header_title, `$composer`),
                        stringResource(R.string.essential_playback_header_subtitle, `$composer`),
                        null
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }

            // Another plain cancel label, a separate copy of index 0.
            22 -> {
                val `$this$Button` = receiver as ButtonScope
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    Text(
                        stringResource(R.string.action_cancel, `$composer`),
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                        `$composer`, 0, 0, 131070
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }

            // Label for clearing the custom theme hex value.
            23 -> {
                val `$this$Button` = receiver as ButtonScope
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    Text(
                        stringResource(R.string.custom_theme_hex_clear, `$composer`),
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                        `$composer`, 0, 0, 131070
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }

            // Label for deleting the custom theme hex value.
            24 -> {
                val `$this$Button` = receiver as ButtonScope
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    Text(
                        stringResource(R.string.custom_theme_hex_delete, `$composer`),
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                        `$composer`, 0, 0, 131070
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }

            // Another plain cancel label, identical to indexes 0, 2, 4 and 22.
            25 -> {
                val `$this$Button` = receiver as ButtonScope
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    Text(
                        stringResource(R.string.action_cancel, `$composer`),
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                        `$composer`, 0, 0, 131070
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }

            // Label for applying a chosen color to the custom theme.
            26 -> {
                val `$this$Button` = receiver as ButtonScope
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    Text(
                        stringResource(R.string.custom_theme_use_color, `$composer`),
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                        `$composer`, 0, 0, 131070
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }

            // The layout reset label is the only button label here that sets its own style and
            // color instead of leaving them unset.
            27 -> {
                val `$this$Button` = receiver as ButtonScope
                val `$composer` = p1 as Composer
                val `$changed` = p2 as Int
                val composerImpl = `$composer` as ComposerImpl
                if (composerImpl.U(
                        `$changed` and 1,
                        (`$changed` and 0x11) != 16
                    )
                ) {
                    // The text uses titleMedium with textPrimary, the same pairing as the progress
                    // card title at index 18.
                    val text = stringResource(R.string.layout_reset_default, `$composer`)
                    val style = (composerImpl.j(ContentColorLocal) as TextStyles).titleMedium
                    Text(
                        text, null, (composerImpl.j(ColorsLocal) as ColorScheme).textPrimary,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, style,
                        `$composer`, 0, 0, 65530
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }

        }
        // Reached only when index is outside 0 to 27, because every case returns by itself; such
        // an index draws nothing and still returns Unit.
        return Unit
}
