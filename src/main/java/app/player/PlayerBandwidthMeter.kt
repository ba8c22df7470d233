@file:OptIn(UnstableApi::class)

package app.player

import androidx.media3.common.util.UnstableApi

/** The player's bandwidth meter, as the player build (PlayerBuildTask) takes it: the app's one meter, MinimumBitrateBandwidthMeter. */
typealias PlayerBandwidthMeter = MinimumBitrateBandwidthMeter
