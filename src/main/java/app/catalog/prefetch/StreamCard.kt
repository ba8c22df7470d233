/*
 * Draws the body of one stream card from values captured at construction. An outer section holds a
 * weighted column followed, when showAddonName is set, by an addon-name section. The column holds
 * optional top badges, a title row with an optional description, an optional subtitle and optional
 * bottom badges. Text direction is detected separately from the title, the subtitle and the addon
 * name, and each direction sets both that text's alignment and its style. Every conditional
 * branch, empty ones included, calls d0 with its own integer key and then p(false), so both arms
 * of each choice make the same pair of calls.
 */
package app.catalog.prefetch

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.prefs.BadgePosition
import app.settings.AppUtils
import app.theme.ColorScheme
import app.theme.ColorsLocal
import app.theme.ExtendedColors
import app.theme.LayoutTokenDefaults
import app.theme.RadiusDefaults
import app.ui2.StreamBadgeViews
import app.util2.detectDirection
import app.util2.horizontalAlignmentFor
import com.sysalin.tv.domain.model.Stream

/**
 * Every input is fixed when the card is built except selectedState. Its value is read each time a
 * badge row is drawn, so the badges always get the current selection. title is used both as text
 * and to choose the title row's direction.
 */
class StreamCard(
    @JvmField val showAddonName: Boolean,
    @JvmField val showBadges: Boolean,
    @JvmField val badgePosition: BadgePosition,
    @JvmField val stream: Stream,
    @JvmField val showVideoSize: Boolean,
    @JvmField val showTextBadges: Boolean,
    @JvmField val title: String,
    @JvmField val subtitle: String?,
    @JvmField val selectedState: MutableState<Boolean>,
    @JvmField val description: String?,
    @JvmField val logo: a7.g_2?
) : Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * composer must be a g1.k0_2, because the cast below throws otherwise. cardScope is not read.
     */
    override fun invoke(
        cardScope: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        val composerImpl = composer as g1.k0_2
        // When U returns false for the masked changed bits, X is called and the method returns
        // before any section is opened.
        if (!composerImpl.U(changed and 0x00000001, (changed and 0x00000011) != 16)) {
            composerImpl.X()
            return
        }
        val cardWidth = 1f
        val modifierCompanion = w1.n_2.b
        // Despite its name, surfaceHeight holds the whole layout token set. Its lg, sm, xs, xxs
        // and xxl entries set every gap, padding and logo size in the card.
        val surfaceHeight = LayoutTokenDefaults.tokens
        val spacing = surfaceHeight.lg
        val bottomPadding = surfaceHeight.xs
        // The outer section spans by the factor 1f and is padded by lg. Its children are spaced by
        // lg and centred vertically.
        val contentModifier =
            d0.b_2.u(androidx.compose.foundation.layout.b_2.f(modifierCompanion, cardWidth), spacing)
        val centerVertically = w1.b_2.k
        val contentArrangement =
            d0.v1_2.a(d0.i_2.g(spacing), centerVertically, composer, 48)
        val key = composerImpl.T
        val localMap = composerImpl.l()
        val modifier = w1.a_2.c(composer, contentModifier)
        val factory = w2.i_2.b
        composerImpl.h0()
        if (composerImpl.S) {
            composerImpl.k(factory)
        } else {
            composerImpl.r0()
        }
        val setMeasurePolicy = w2.i_2.f
        g1.h_2.F(composer, contentArrangement, setMeasurePolicy)
        val setLocalMap = w2.i_2.e
        g1.h_2.F(composer, localMap, setLocalMap)
        val key2 = key.hashCode()
        val setCompositeKeyHash = w2.i_2.g
        g1.h_2.F(composer, Integer.valueOf(key2), setCompositeKeyHash)
        val applyKeyHash = w2.i_2.h
        g1.h_2.y(composer, applyKeyHash)
        val setModifier = w2.i_2.d
        g1.h_2.F(composer, modifier, setModifier)
        if (!(1.0f > 0.0)) {
            e0.a_2.a("invalid weight; must be greater than zero")
        }
        // The column takes weight 1 with its fill argument true, so it uses the space the
        // addon-name section leaves. Its children are spaced by xs (bottomPadding).
        val columnModifier = d0.c1_2(1.0f.coerceAtMost(Float.MAX_VALUE), true)
        val columnArrangement =
            d0.y_2.a(d0.i_2.g(bottomPadding), w1.b_2.m, composer, 0)
        val key3 = composerImpl.T
        val localMap2 = composerImpl.l()
        val modifier2 = w1.a_2.c(composer, columnModifier)
        composerImpl.h0()
        if (composerImpl.S) {
            composerImpl.k(factory)
        } else {
            composerImpl.r0()
        }
        g1.h_2.F(composer, columnArrangement, setMeasurePolicy)
        g1.h_2.F(composer, localMap2, setLocalMap)
        val key4 = key3.hashCode()
        m9.a5_2.y(key4, composer, setCompositeKeyHash, composer, applyKeyHash)
        g1.h_2.F(composer, modifier2, setModifier)
        // Top badges are drawn only when badges are shown and placed at TOP. Otherwise only the
        // empty group calls are made.
        val badgesAtTop = showBadges && badgePosition == BadgePosition.TOP
        if (badgesAtTop) {
            composerImpl.d0(-1066418289)
            // Without badges, and without a video size to show, only reserve the row's space
            if (stream.badges.isEmpty() && !(showVideoSize && stream.behaviorHints?.videoSize != null)) {
                composerImpl.d0(-1065919654)
                // An empty top row reserves 20f. For example, with no badges, showVideoSize true
                // and a null videoSize, the card draws this spacer and no BadgeRow.
                d0.b_2.f(
                    composer,
                    androidx.compose.foundation.layout.b_2.h(modifierCompanion, 20f)
                )
                composerImpl.p(false)
            } else {
                composerImpl.d0(-1066307960)
                // This branch runs even with an empty badge list when showVideoSize is true and
                // videoSize is non-null, so the video size alone can fill the row.
                StreamBadgeViews.BadgeRow(
                    stream.badges,
                    stream.behaviorHints?.videoSize,
                    showVideoSize,
                    showTextBadges,
                    selectedState.value,
                    null,
                    composer,
                    0,
                    32
                )
                composerImpl.p(false)
            }
            // After either top branch, an xxs spacer separates the badges from the title row.
            d0.b_2.f(
                composer,
                androidx.compose.foundation.layout.b_2.h(modifierCompanion, surfaceHeight.xxs)
            )
            composerImpl.p(false)
        } else {
            composerImpl.d0(-1065737901)
            composerImpl.p(false)
        }
        // The title row is aligned by the direction detected from the title. The same direction is
        // passed into titleStyle, so alignment and text direction always agree.
        val rowModifier = horizontalAlignmentFor(detectDirection(title))
        val rowAlignment = d0.t0_2(rowModifier)
        val rowArrangement =
            d0.v1_2.a(d0.i_2.g(surfaceHeight.sm), centerVertically, composer, 48)
        val key5 = composerImpl.T
        val localMap3 = composerImpl.l()
        val modifier3 = w1.a_2.c(composer, rowAlignment)
        composerImpl.h0()
        if (composerImpl.S) {
            composerImpl.k(factory)
        } else {
            composerImpl.r0()
        }
        g1.h_2.F(composer, rowArrangement, setMeasurePolicy)
        g1.h_2.F(composer, localMap3, setLocalMap)
        val key6 = key5.hashCode()
        m9.a5_2.y(key6, composer, setCompositeKeyHash, composer, applyKeyHash)
        g1.h_2.F(composer, modifier3, setModifier)
        if (!(1.0f > 0.0)) {
            e0.a_2.a("invalid weight; must be greater than zero")
        }
        // Unlike the column, the title takes weight 1 with its fill argument false. It shares the
        // row, spaced by sm, with the description.
        val weightModifier = d0.c1_2(1.0f.coerceAtMost(Float.MAX_VALUE), false)
        val typography = y5.j2_2.a
        // The style is built from typography entry h with only the detected title direction
        // supplied. The other arguments are left at zero or null values.
        val titleStyle = h3.s0_2.a(
            (composerImpl.j(typography) as y5.i2_2).h,
            0L,
            0L,
            null,
            null,
            0L,
            0L,
            null,
            0,
            detectDirection(title),
            0L,
            null,
            null,
            0xFEFFFF
        )
        val colors = ColorsLocal.colors
        // The title is drawn in textPrimary with the weighted modifier.
        y5.h2_2.b(
            title,
            weightModifier,
            (composerImpl.j(colors) as ColorScheme).textPrimary,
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
            titleStyle,
            composer,
            0,
            0,
            0xFFF8
        )
        // The description is drawn only when it is non-null, in textSecondary with typography
        // entry n and no direction override. A blank but non-null description is still drawn.
        if (description != null) {
            composerImpl.d0(1334105010)
            val descriptionStyle = (composerImpl.j(typography) as y5.i2_2).n
            y5.h2_2.b(
                description,
                null,
                (composerImpl.j(colors) as ColorScheme).textSecondary,
                0L,
                null,
                null,
                0L,
                null,
                0L,
                0,
                false,
                1,
                0,
                null,
                descriptionStyle,
                composer,
                0,
                3072,
                0xDFFA
            )
            composerImpl.p(false)
        } else {
            composerImpl.d0(1334369967)
            composerImpl.p(false)
        }
        // This pairs with the h0 of the title and description section, so the subtitle and the
        // bottom badges that follow sit in the weighted column.
        composerImpl.p(true)
        // For a null subtitle, the outer group is opened and closed with nothing in it.
        if (subtitle == null) {
            composerImpl.d0(-1064626335)
            composerImpl.p(false)
        } else {
            composerImpl.d0(-1064626334)
            // The subtitle is drawn only when it is not blank and differs from the title. For
            // example, a subtitle equal to the title, or one of only spaces, takes the empty
            // branch.
            if (!subtitle.isBlank() && subtitle != title) {
                composerImpl.d0(585164614)
                // The subtitle gets its own direction, so a subtitle written right to left can
                // align differently from its title. It is drawn in textTertiary from the extended
                // colors with typography entry l.
                val subtitleModifier = horizontalAlignmentFor(detectDirection(subtitle))
                val subtitleAlignment = d0.t0_2(subtitleModifier)
                val subtitleStyle = h3.s0_2.a(
                    (composerImpl.j(typography) as y5.i2_2).l,
                    0L,
                    0L,
                    null,
                    null,
                    0L,
                    0L,
                    null,
                    0,
                    detectDirection(subtitle),
                    0L,
                    null,
                    null,
                    0xFEFFFF
                )
                y5.h2_2.b(
                    subtitle,
                    subtitleAlignment,
                    (composerImpl.j(ColorsLocal.extended) as ExtendedColors).textTertiary,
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
                    subtitleStyle,
                    composer,
                    0,
                    0,
                    0xFFF8
                )
                composerImpl.p(false)
            } else {
                composerImpl.d0(585627537)
                composerImpl.p(false)
            }
            composerImpl.p(false)
        }
        // Bottom badges follow the same rule as top badges, with BOTTOM in place of TOP, so at
        // most one of the two badge rows is drawn.
        val badgesAtBottom = showBadges && badgePosition == BadgePosition.BOTTOM
        if (badgesAtBottom) {
            composerImpl.d0(-1063922169)
            // Without badges, and without a video size to show, only reserve the row's space
            if (stream.badges.isEmpty() && !(showVideoSize && stream.behaviorHints?.videoSize != null)) {
                composerImpl.d0(-1063337478)
                // An empty bottom row reserves 22f, not the 20f used at the top, and no xxs spacer
                // follows it.
                d0.b_2.f(
                    composer,
                    androidx.compose.foundation.layout.b_2.h(modifierCompanion, 22f)
                )
                composerImpl.p(false)
            } else {
                composerImpl.d0(-1063809391)
                // Here the row gets a modifier built from xxs, where the top row passes null, so
                // the spacing sits inside the bottom row and not in a separate spacer.
                StreamBadgeViews.BadgeRow(
                    stream.badges,
                    stream.behaviorHints?.videoSize,
                    showVideoSize,
                    showTextBadges,
                    selectedState.value,
                    d0.b_2.y(modifierCompanion, 0.0f, surfaceHeight.xxs, 0.0f, 0.0f, 13),
                    composer,
                    0,
                    0
                )
                composerImpl.p(false)
            }
            composerImpl.p(false)
        } else {
            composerImpl.d0(-1063234093)
            composerImpl.p(false)
        }
        composerImpl.p(true)
        // The addon-name section is a separate child of the outer section beside the column, and
        // its children are placed using d0.i_2.c and w1.b_2.o.
        if (showAddonName) {
            composerImpl.d0(-1658967389)
            val addonNameArrangement =
                d0.y_2.a(
                    d0.i_2.c,
                    w1.b_2.o,
                    composer,
                    48
                )
            val key7 = composerImpl.T
            val localMap4 = composerImpl.l()
            val modifier4 = w1.a_2.c(composer, modifierCompanion)
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(factory)
            } else {
                composerImpl.r0()
            }
            g1.h_2.F(composer, addonNameArrangement, setMeasurePolicy)
            g1.h_2.F(composer, localMap4, setLocalMap)
            val key8 = key7.hashCode()
            m9.a5_2.y(key8, composer, setCompositeKeyHash, composer, applyKeyHash)
            g1.h_2.F(composer, modifier4, setModifier)
            // The logo is drawn only when it is non-null, sized from the xxl token and shaped with
            // the small radius. Without a logo, the name starts directly after the xs spacer.
            if (logo != null) {
                composerImpl.d0(173466527)
                AppUtils.DisplayImage(
                    logo, null,
                    a2.j_2.b(
                        androidx.compose.foundation.layout.b_2.n(modifierCompanion, surfaceHeight.xxl),
                        k0.g_2.b(
                            RadiusDefaults.radius.small
                        )
                    ),
                    null, u2.l_2.b, 0f, composer,
                    1572912, 1976
                )
                composerImpl.p(false)
            } else {
                composerImpl.d0(174074840)
                composerImpl.p(false)
            }
            // This xs spacer is drawn with or without a logo, so it always comes before the addon
            // name.
            d0.b_2.f(
                composer,
                androidx.compose.foundation.layout.b_2.h(modifierCompanion, bottomPadding)
            )
            val addonName = stream.addonName
            val addonNameStyle = h3.s0_2.a(
                (composerImpl.j(typography) as y5.i2_2).o,
                0L,
                0L,
                null,
                null,
                0L,
                0L,
                null,
                0,
                detectDirection(stream.addonName),
                0L,
                null,
                null,
                0xFEFFFF
            )
            // The addon name is drawn in textMuted with typography entry o, with its direction
            // taken from stream.addonName.
            y5.h2_2.b(
                addonName,
                null,
                (composerImpl.j(ColorsLocal.extended) as ExtendedColors).textMuted,
                0L,
                null,
                null,
                0L,
                null,
                0L,
                0,
                false,
                1,
                0,
                null,
                addonNameStyle,
                composer,
                0,
                3072,
                0xDFFA
            )
            // p(true) pairs with the h0 of the addon-name section, and p(false) ends the
            // showAddonName group.
            composerImpl.p(true)
            composerImpl.p(false)
        } else {
            composerImpl.d0(-1657731543)
            composerImpl.p(false)
        }
        // This p(true) pairs with the first h0 in the method, the outer section's, so every
        // section opened in invoke is matched before it returns.
        composerImpl.p(true)
    }
}
