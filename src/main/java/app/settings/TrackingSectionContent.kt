/*
 * Provides Compose content for the tracking accounts section in two shapes, chosen by mode. Mode 0
 * runs in a LazyItemScope and emits a SettingsGroupCard with a title and subtitle from resources.
 * Its body is a second TrackingSectionContent with the same fields and mode 1, wrapped through
 * q1.y_2.d. Any other mode runs in a ColumnScope and emits three SettingsActionItem rows in the
 * order trakt, ixrivo, privavia. Each row is built from its TrackingConnectionPresentation,
 * FocusRequester and click callback.
 */
package app.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.R
import kotlin.Unit
import kotlin.jvm.functions.Function3

/**
 * Each provider contributes three fields: its info, its FocusRequester (the ...Style field) and
 * its click callback; the two modes share them all.
 */
class TrackingSectionContent(
    val traktInfo: TrackingConnectionPresentation,
    val traktStyle: FocusRequester,
    val onTraktClick: Function0<Unit>,
    val ixrivoInfo: TrackingConnectionPresentation,
    val ixrivoStyle: FocusRequester,
    val onIxrivoClick: Function0<Unit>,
    val privaviaInfo: TrackingConnectionPresentation,
    val privaviaStyle: FocusRequester,
    val onPrivaviaClick: Function0<Unit>,
    val mode: Int
) : Function3<Any, Composer, Int, Unit> {
    override fun invoke(
        scope: Any,
        composer: Composer,
        i: Int
    ) {
        when (mode) {
            0 -> {
                // The scope is cast to the type that the mode implies, so a LazyItemScope arriving
                // with a nonzero mode, or a ColumnScope with mode 0, throws ClassCastException.
                scope as LazyItemScope
                val composerImpl = composer as g1.k0_2
                // Same bit test on i as in the other branch: only bits 0 and 4 count, so i = 16
                // makes the second argument false.
                if (composerImpl.U(i and 1, (i and 17) != 16)) {
                    // The card's content is a new instance with mode 1 rather than this one, so
                    // the same fields reach the column branch; 527645321 and 3072 are passed
                    // through unchanged.
                    SettingsComponents.SettingsGroupCard(
                        null,
                        a.a_2.T(R.string.tracking_accounts_title, composer),
                        a.a_2.T(R.string.tracking_accounts_subtitle, composer),
                        q1.y_2.d(
                            527645321,
                            TrackingSectionContent(
                                traktInfo,
                                traktStyle,
                                onTraktClick,
                                ixrivoInfo,
                                ixrivoStyle,
                                onIxrivoClick,
                                privaviaInfo,
                                privaviaStyle,
                                onPrivaviaClick,
                                1
                            ),
                            composer
                        ),
                        composer,
                        3072,
                        1
                    )
                } else {
                    composerImpl.X()
                }
            }

            else -> {
                scope as ColumnScope
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(i and 1, (i and 17) != 16)) {
                    val name = a.a_2.T(R.string.trakt_name, composer)
                    val title = traktInfo.title
                    val subtitle = traktInfo.subtitle
                    // accentColor from the info object goes into the slot after the icon size, in
                    // the same position for all three rows.
                    val actionLabel = traktInfo.accentColor
                    val iconSizeDp = 40.0f
                    val baseModifier = w1.n_2.b
                    // The FocusRequester is attached to the shared base modifier first, and then a
                    // provider-specific string is added through x2.o2_2.j.
                    val modifier = x2.o2_2.j(b2.d_2.d(baseModifier, traktStyle), "tracking_provider_trakt")
                    val iconRes: Int? = R.raw.trakt_tv_favicon
                    SettingsComponents.SettingsActionItem(
                        name, title, subtitle, onTraktClick, modifier,
                        null, false, null, null, 0L, null, iconRes, iconSizeDp, actionLabel, composer, 0, 384, 2016
                    )
                    // This row mirrors the first with ixrivo's name, info, requester, tag and
                    // icon; the trailing 0, 384, 2016 and the 40f icon size match in all three
                    // rows.
                    val name2 = a.a_2.T(R.string.ixrivo_name, composer)
                    val title2 = ixrivoInfo.title
                    val subtitle2 = ixrivoInfo.subtitle
                    val actionLabel2 = ixrivoInfo.accentColor
                    val iconSizeDp2 = 40.0f
                    val modifier2 = x2.o2_2.j(b2.d_2.d(baseModifier, ixrivoStyle), "tracking_provider_ixrivo")
                    val iconRes2: Int? = R.raw.ixrivo_tv_glyph
                    SettingsComponents.SettingsActionItem(
                        name2, title2, subtitle2, onIxrivoClick, modifier2,
                        null, false, null, null, 0L, null, iconRes2, iconSizeDp2, actionLabel2, composer, 0, 384, 2016
                    )
                    // The last row follows the same pattern for privavia.
                    val name3 = a.a_2.T(R.string.privavia_name, composer)
                    val title3 = privaviaInfo.title
                    val subtitle3 = privaviaInfo.subtitle
                    val actionLabel3 = privaviaInfo.accentColor
                    val iconSizeDp3 = 40.0f
                    val modifier3 = x2.o2_2.j(b2.d_2.d(baseModifier, privaviaStyle), "tracking_provider_privavia")
                    val iconRes3: Int? = R.raw.privavia_logo
                    SettingsComponents.SettingsActionItem(
                        name3, title3, subtitle3, onPrivaviaClick, modifier3,
                        null, false, null, null, 0L, null, iconRes3, iconSizeDp3, actionLabel3, composer, 0, 384, 2016
                    )
                } else {
                    composerImpl.X()
                }
            }
        }
    }
}
