/*
 * Builds an ExoPlayer from the parts passed in, typed loosely and cast back inside invoke. For
 * kind 0 it records the extractors factory on the view model's config and clears the pending
 * factory. It then makes a header-aware upstream data source and assembles the player with the
 * given bandwidth meter, renderers, load control and the view model's track selector.
 */
package app.player

import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.ExtractorsFactory

@OptIn(UnstableApi::class)
class PlayerBuildTask(
    val owner: Any?,
    val extractors: Any?,
    val map: Any?,
    val bandwidth: Any?,
    val renderers: Any?,
    val loadControl: Any?,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val vm = owner as PlayerViewModel
            // Despite the name, this value is an ExtractorsFactory; it serves both as the config's
            // factory and as the media source factory's extractor input.
            val dataSourceFactory = extractors as ExtractorsFactory
            val effectiveHeaders = map as Map<String, String>
            val bandwidthMeter = bandwidth as PlayerBandwidthMeter
            val renderersFactory = renderers as DefaultRenderersFactory
            val loadControl = this.loadControl as DefaultLoadControl
            vm.extractorsConfig.extractorsFactory = dataSourceFactory
            // The pending factory is cleared once the extractors factory is committed, before the
            // player exists.
            vm.extractorsConfig.pendingFactory = null
            // The upstream factory uses the application context and the effective headers, so
            // every media request carries those headers.
            val upstreamFactory: DefaultDataSource.Factory = DataSourceFactories.createDataSourceFactory(vm.appContext, effectiveHeaders)
            // The builder uses the view model's context, and trackSelector must already be set, or
            // the !! throws.
            ExoPlayer.Builder(vm.context)
                .setBandwidthMeter(bandwidthMeter)
                .setTrackSelector(vm.trackSelector!!)
                .setMediaSourceFactory(DefaultMediaSourceFactory(upstreamFactory, dataSourceFactory))
                .setRenderersFactory(renderersFactory)
                .setLoadControl(loadControl)
                .setReleaseTimeoutMs(3000)
                .setVideoChangeFrameRateStrategy(Int.MIN_VALUE)
                .build()
        }
        // The other kinds stand in left-out PlayerBuildTaskPending.kt: holder.StateHolder, ItemKey and StateValue are declared nowhere.
        else -> TODO("PlayerBuildTask kind $kind: see PlayerBuildTaskPending.kt")
    }
}
