/*
 * Wires one AssHandler into an ExoPlayer at build time and keeps it findable per player until
 * detach. attach hands the same handler to the subtitle parser factory, the wrapping extractors
 * factory and the renderers factory. It then registers the handler and hooks it to the built
 * player as both listener and frame-metadata listener. getAssHandler looks the handler up, and
 * detach removes it and tears it down under the handler's lock.
 */
package app.player

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.ExtractorsFactory
import app.ass.AssRenderersFactory
import app.player2.AssHandler
import java.util.Collections
import java.util.WeakHashMap

@OptIn(UnstableApi::class)
internal object AssSubtitleSupport {
    // ASS handlers tracked per ExoPlayer instance.
    private val assHandlersByPlayer: MutableMap<ExoPlayer, AssHandler> = Collections.synchronizedMap(WeakHashMap())

    fun ExoPlayer.Builder.attach(
        context: Context,
        cacheHolder: CacheHolder?,
        dataSourceFactory: DefaultDataSource.Factory,
        extractorsFactory: ExtractorsFactory,
        renderersFactory: DefaultRenderersFactory,
    ): ExoPlayer {
        val handler = AssHandler()
        val subtitleParserFactory = AssSubtitleParserFactory(handler)
        return setMediaSourceFactory(
            DefaultMediaSourceFactory(
                dataSourceFactory,
                WrappingExtractorsFactory(
                    extractorsFactory,
                    subtitleParserFactory,
                    handler,
                ).apply {
                    // A non-null cacheHolder receives the same factory instances that the player
                    // uses.
                    cacheHolder?.extractorsFactory = this
                    cacheHolder?.subtitleParserFactory = subtitleParserFactory
                },
            ).apply {
                setSubtitleParserFactory(subtitleParserFactory)
            },
        ).setRenderersFactory(
            AssRenderersFactory(
                handler,
                renderersFactory,
            ),
        ).build().also { player ->
            assHandlersByPlayer[player] = handler
            handler.exoPlayer = player
            player.addListener(handler)
            player.setVideoFrameMetadataListener(handler.frameMetadataListener)
        }
    }

    /**
     * Null for players not built through attach or already detached.
     */
    fun ExoPlayer.getAssHandler(): AssHandler? = assHandlersByPlayer[this]

    fun ExoPlayer.detach() {
        // Players that are unregistered or already detached fall through with no effect. The
        // frame-metadata listener is cleared before exoPlayer is nulled, because clearing goes
        // through that reference.
        assHandlersByPlayer.remove(this)?.let { handler ->
            synchronized(handler) {
                handler.activeListener = null
                handler.exoPlayer?.clearVideoFrameMetadataListener(handler.frameMetadataListener)
                handler.exoPlayer = null
                handler.reset()
                if (handler.sharedState.isInitialized()) handler.state.release()
            }
        }
    }
}
