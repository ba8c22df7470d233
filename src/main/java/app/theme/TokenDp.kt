package app.theme

import androidx.compose.ui.unit.Dp

/** The spacing, radius and stroke tokens as Dp, under the names the composables read. */
val SpacingTokens.spacingXs: Dp get() = Dp(xs)
val SpacingTokens.spacingSm: Dp get() = Dp(sm)
val SpacingTokens.spacingMd: Dp get() = Dp(md)
val SpacingTokens.spacingLg: Dp get() = Dp(lg)
val SpacingTokens.spacingXl: Dp get() = Dp(xl)
/** The gap between a row's leading icon and its text. */
val SpacingTokens.iconSpacing: Dp get() = Dp(md)
val RadiusTokens.pill: Dp get() = Dp(full)
val StrokeTokens.focused: Dp get() = Dp(focus)
/** The seek track's parts (LoadingShimmerContent): the track's height, its tick marks' width, the thumb's height. */
val SpacingTokens.trackHeight: Dp get() = Dp(xs)
val SpacingTokens.tickWidth: Dp get() = Dp(xxs)
val SpacingTokens.thumbHeight: Dp get() = Dp(md)
/** The track and its thumb are pills. */
val RadiusTokens.trackRadius: Dp get() = Dp(full)
val RadiusTokens.thumbRadius: Dp get() = Dp(full)
