/*
 * Plays a trailer from a video URL, optionally merged with a separate audio URL, on one ExoPlayer
 * kept in a pool taken from SharedLimiter. The player is built on first use with buffer limits and
 * a quality cap, and is reused later. Separate effects push looping, mute, scaling, seeks and play
 * or pause onto that player. A player listener and a lifecycle observer send first-frame, end and
 * error events back through updated-state holders. The video draws into a TextureView inside
 * AnimatedVisibility; it fades in after its first frame and is scaled by the fill zoom times an
 * animated letterbox zoom.
 */
@file:JvmName("TrailerPlayerScreen")

package app.ui2

import android.util.Log
import android.view.TextureView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MergingMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultAllocator
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import app.content.DataSourceFactory
import app.settings.DeviceMemory
import playback.IsPlayingListener
import playback.MediaPlayerUtils
import playback.SharedLimiter
import playback.TrailerPlayerPool

/**
 * [TrailerPlayer] in the lowered form its restart block ([TrailerPlayerRestart]) calls, under the facade
 * name its Java callers use: the same parameters in the same order; a set bit of [defaults] (3, 5-17)
 * takes that parameter's default.
 */
@OptIn(UnstableApi::class)
fun TrailerPlayer(
    videoUrl: String?, audioUrl: String?, playing: Boolean, muted: Boolean, onEnded: () -> Unit, onFirstFrame: (() -> Unit)?,
    onError: (() -> Unit)?, looping: Boolean, selectedIndex: Int, seekMillis: Long, onPlayerChanged: ((Int, Long) -> Unit)?,
    content: ((Boolean, Float, Boolean) -> Unit)?, fillScreen: Boolean, zoom: Float, letterbox: Boolean, modifier: Modifier?,
    enter: EnterTransition?, exit: ExitTransition?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
) {
    // For example, defaults = 1 shl 13 makes zoom 1f whatever zoom was passed, and a set bit turns
    // a Boolean into false through !default(n) && x.
    fun default(bit: Int) = defaults and (1 shl bit) != 0
    TrailerPlayer(
        videoUrl, audioUrl, playing, !default(3) && muted, onEnded,
        (if (default(5)) null else onFirstFrame) ?: {}, (if (default(6)) null else onError) ?: {}, !default(7) && looping,
        if (default(8)) 0 else selectedIndex, if (default(9)) 0L else seekMillis,
        (if (default(10)) null else onPlayerChanged) ?: { _, _ -> }, (if (default(11)) null else content) ?: { _, _, _ -> },
        !default(12) && fillScreen, if (default(13)) 1f else zoom, !default(14) && letterbox,
        (if (default(15)) null else modifier) ?: Modifier,
        (if (default(16)) null else enter) ?: fadeIn(tween(800)),
        (if (default(17)) null else exit) ?: fadeOut(tween(500)),
    )
    // When the composer returns a scope, recomposition re-enters through TrailerPlayerRestart with
    // the unresolved arguments and masks, so the defaults are worked out again on each restart.
    composer.endRestartGroup()?.updateScope { c, _ ->
        TrailerPlayerRestart(
            videoUrl, audioUrl, playing, muted, onEnded, onFirstFrame, onError, looping, selectedIndex, seekMillis, onPlayerChanged,
            content, fillScreen, zoom, letterbox, modifier, enter, exit, changed, changed1, defaults,
        ).invoke(c, 1)
    }
}

@OptIn(UnstableApi::class)
@Composable
fun TrailerPlayer(
    videoUrl: String?,
    audioUrl: String?,
    playing: Boolean,
    muted: Boolean = false,
    onEnded: () -> Unit,
    onFirstFrame: () -> Unit = {},
    onError: () -> Unit = {},
    looping: Boolean = false,
    selectedIndex: Int = 0,
    seekMillis: Long = 0L,
    onPlayerChanged: (Int, Long) -> Unit = { _, _ -> },
    content: (fillScreen: Boolean, playerZoom: Float, contentScale: Boolean) -> Unit = { _, _, _ -> },
    fillScreen: Boolean = false,
    zoom: Float = 1f,
    letterbox: Boolean = false,
    modifier: Modifier = Modifier,
    enter: EnterTransition = fadeIn(tween(800)),
    exit: ExitTransition = fadeOut(tween(500))
) {
    val context = LocalContext.current
    val localLifecycleOwner = LocalLifecycleOwner.current
    // The Context is used when it is itself a LifecycleOwner, and the composition-local owner only
    // otherwise. Because this is keyed on context alone, a later change of the local owner by
    // itself is not picked up.
    val lifecycleOwner = remember(context) { (context as? LifecycleOwner) ?: localLifecycleOwner }

    // These holders let listeners and effects that live a long time read the newest argument
    // without restarting when a lambda or flag changes.
    val currentPlaying = rememberUpdatedState(playing)
    val currentVideoUrl = rememberUpdatedState(videoUrl)
    val currentAudioUrl = rememberUpdatedState(audioUrl)
    val currentOnEnded = rememberUpdatedState(onEnded)
    val currentOnFirstFrame = rememberUpdatedState(onFirstFrame)
    val currentOnError = rememberUpdatedState(onError)
    val currentOnPlayerChanged = rememberUpdatedState(onPlayerChanged)
    val currentContent = rememberUpdatedState(content)

    // For example, zoom 0.8 with fillScreen gives 1, zoom 1.5 gives 1.5, and any zoom without
    // fillScreen gives 1.
    val playerZoom = if (fillScreen) zoom.coerceAtLeast(1f) else 1f

    // This is reset for each URL, so a new trailer stays transparent until its own
    // onRenderedFirstFrame fires.
    val isFirstFrameRendered = remember(videoUrl) { mutableStateOf(false) }
    // Keep the video transparent until its first frame has been rendered.
    val trailerContentAlpha by animateFloatAsState(
        if (playing && isFirstFrameRendered.value == true) 1f else 0f,
        tween(300),
        label = "trailerFirstFrameAlpha"
    )

    // This is not keyed, so the last measured ratio stays after a URL change until the letterbox
    // effect measures again, and it is only written while letterbox is on.
    val videoAspectRatio = remember { mutableStateOf<Float?>(null) }

    // Animate the letterbox zoom so it doesn't snap instantly.
    val animatedPlayerZoomSource = remember(videoUrl) { mutableFloatStateOf(1f) }
    // The measured zoom is only the target while letterbox is true; otherwise the zoom animates
    // back to 1.
    val animatedPlayerZoom by animateFloatAsState(
        if (letterbox) animatedPlayerZoomSource.floatValue else 1f,
        tween(400),
        label = "trailerLetterboxZoom"
    )

    // Shared trailer player pool
    val sharedPool = SharedLimiter.limiter.current as TrailerPlayerPool?

    // Acquire the shared player from the pool, creating it on first use.
    val player = remember(videoUrl, sharedPool) {
        // Without a URL or a pool there is no player, so nothing below is drawn and every effect
        // does nothing.
        if (videoUrl != null && sharedPool != null) {
            // A released pool gives no player instead of building a new one.
            if (sharedPool.released.get()) {
                null
            } else {
                // A pending reclaim is handled before pool.player is read, so the check below sees
                // the pool's state after the reclaim.
                if (sharedPool.reclaimPending.get()) {
                    sharedPool.reclaim()
                }
                var currentPlayer = sharedPool.player
                if (currentPlayer == null) {
                    val forceNativeAllocation = sharedPool.poolReady
                    var trailerSettings = sharedPool.trailerSettings
                    // The baseline target buffer is 48 MB on low-memory devices and 100 MB
                    // otherwise.
                    var targetBufferMb = if (DeviceMemory.isLowMemoryDevice()) 48 else 100
                    if (trailerSettings != null) {
                        // Only an enabled, non-automatic limit lowers the default buffer size.
                        if (!trailerSettings.trailerBufferLimitEnabled || trailerSettings.trailerBufferAuto) {
                            trailerSettings = null
                        }
                        if (trailerSettings != null) {
                            // The configured limit can only lower the baseline: a converted limit
                            // of 200 against 100 gives 100, and 32 gives 32.
                            targetBufferMb = DeviceMemory.toBufferMb(trailerSettings.trailerBufferLimit.value)
                                .coerceAtMost(targetBufferMb)
                        }
                    }

                    Log.d("TrailerPlayerPool", "Creating shared trailer ExoPlayer instance with forceNativeAllocation = $forceNativeAllocation, targetBufferMb = $targetBufferMb")
                    // The durations are 30 s minimum, 120 s maximum, 5 s before playback starts
                    // and 10 s after a rebuffer. With the time priority off, buffering stops at
                    // the byte target, for example 100 × 1024 × 1024 = 104,857,600 bytes.
                    val loadControl = DefaultLoadControl.Builder()
                        .setBufferDurationsMs(
                            30_000,
                            120_000,
                            5_000,
                            10_000
                        )
                        .setTargetBufferBytes(targetBufferMb * 1024 * 1024)
                        .setPrioritizeTimeOverSizeThresholds(false)
                    // Only when poolReady is true does the load control get a DefaultAllocator
                    // with 64 KiB allocations; otherwise the builder keeps its default allocator.
                    if (forceNativeAllocation) {
                        loadControl.setAllocator(DefaultAllocator(true, 64 * 1024, 0, true))
                    }
                    val builtLoadControl = loadControl.build()

                    // These parameters remove all size limits and force the highest supported
                    // bitrate. The height cap is applied later from the pool's quality setting.
                    val trackSelector = DefaultTrackSelector(sharedPool.context)
                    trackSelector.setParameters(
                        trackSelector.buildUponParameters()
                            .setMaxVideoSizeSd()
                            .clearVideoSizeConstraints()
                            .setForceHighestSupportedBitrate(true)
                            .setMaxVideoSize(Int.MAX_VALUE, Int.MAX_VALUE)
                    )

                    // An initial bandwidth estimate of 50,000,000 bit/s lets the first track
                    // selection start with high-bitrate tracks before any throughput has been
                    // measured.
                    currentPlayer = ExoPlayer.Builder(sharedPool.context)
                        .setLoadControl(builtLoadControl)
                        .setTrackSelector(trackSelector)
                        .setBandwidthMeter(DefaultBandwidthMeter.Builder(sharedPool.context).setInitialBitrateEstimate(50_000_000).build())
                        .setVideoChangeFrameRateStrategy(0)
                        .build().apply {
                            repeatMode = Player.REPEAT_MODE_OFF
                            // This listener stays for the player's whole life in the pool, unlike
                            // the per-composition listener registered further down.
                            addListener(IsPlayingListener(sharedPool))
                        }
                    // Storing the player on the pool shares it with other TrailerPlayer calls.
                    // Clearing appliedMaxHeight makes the block below apply the quality cap to the
                    // new player.
                    sharedPool.player = currentPlayer
                    sharedPool.appliedMaxHeight = null
                }

                // Apply the trailer quality setting from the pool
                val targetMaxHeight = MediaPlayerUtils.maxHeightFor(sharedPool.trailerQuality)
                // Track parameters are only rewritten when the cap has changed, so repeated
                // acquisitions at the same quality leave the player alone.
                if (sharedPool.appliedMaxHeight == null || sharedPool.appliedMaxHeight != targetMaxHeight) {
                    val maxHeight = targetMaxHeight
                    // The width follows 16:9, so 1080 gives 1920 and 720 gives 1280. Int.MAX_VALUE
                    // is kept as it is, because multiplying it would overflow.
                    val maxWidth = if (maxHeight != Int.MAX_VALUE) maxHeight * 16 / 9 else Int.MAX_VALUE

                    val newParams = currentPlayer.trackSelectionParameters.buildUpon()
                        .setMaxVideoSize(maxWidth, maxHeight)
                        .build()
                    currentPlayer.trackSelectionParameters = newParams
                    sharedPool.appliedMaxHeight = maxHeight
                }

                currentPlayer
            }
        } else {
            null
        }
    }

    // Apply the looping state live.
    LaunchedEffect(player, looping, fillScreen) {
        // fillScreen is a key too, so the repeat mode is applied again when fill mode flips.
        player?.repeatMode = if (looping) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    }

    // Prepare the media item when it changes
    LaunchedEffect(playing, videoUrl, audioUrl, looping, player) {
        // Since looping is a key, toggling it during playback loads the media again from the
        // start.
        if (player == null || videoUrl == null) return@LaunchedEffect
        if (!playing) {
            player.pause()
            return@LaunchedEffect
        }
        isFirstFrameRendered.value = false
        // A non-blank audioUrl is merged with the video into one source, so both play together; a
        // null or blank one plays the video alone.
        if (!audioUrl.isNullOrBlank()) {
            val mediaSourceFactory = DefaultMediaSourceFactory(DataSourceFactory())
            player.setMediaSource(
                MergingMediaSource(
                    mediaSourceFactory.createMediaSource(MediaItem.fromUri(videoUrl)),
                    mediaSourceFactory.createMediaSource(MediaItem.fromUri(audioUrl))
                )
            )
        } else {
            player.setMediaItem(MediaItem.fromUri(videoUrl))
        }
        // After prepare, playWhenReady starts playback as soon as enough media has buffered.
        player.prepare()
        player.playWhenReady = true
    }

    LaunchedEffect(player, fillScreen) {
        // Fill mode crops the video to cover the view; otherwise the whole frame fits inside it.
        player?.videoScalingMode = if (fillScreen) {
            C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        } else {
            C.VIDEO_SCALING_MODE_SCALE_TO_FIT
        }
    }

    // Zoom wide videos so that their letterbox bars are cropped.
    LaunchedEffect(letterbox, isFirstFrameRendered.value, player) {
        // The zoom goes back to 1 whenever letterbox is off, the first frame has not rendered, or
        // there is no player.
        if (!letterbox || !isFirstFrameRendered.value || player == null) {
            animatedPlayerZoomSource.floatValue = 1f
            return@LaunchedEffect
        }
        val videoSize = player.videoSize
        if (videoSize.width > 0 && videoSize.height > 0) {
            // The pixel ratio is included. For example, 1920×800 at ratio 1 gives 2.4, and 2.4 /
            // 1.778 ≈ 1.35 zoom. A 4:3 video gives a value below 1, which is clamped to 1.
            val aspectRatio = videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height
            videoAspectRatio.value = aspectRatio
            animatedPlayerZoomSource.floatValue = (aspectRatio / (16f / 9f)).coerceAtLeast(1f)
        }
    }

    // Apply the requested mute state live.
    LaunchedEffect(muted, player) {
        // A volume of 0 mutes without pausing, so position and buffering continue.
        player?.volume = if (muted) 0f else 1f
    }

    // Apply explicit jump updates instantly
    LaunchedEffect(selectedIndex, seekMillis, player) {
        // Seeks only for positive values within the current item, so 0 leaves the position as it
        // is. selectedIndex only re-runs the effect.
        if (player != null && seekMillis > 0L) {
            player.seekTo(seekMillis)
        }
    }

    // Report the player's position
    LaunchedEffect(player, playing) {
        if (player == null || !playing) return@LaunchedEffect
        // The position is reported once per player change or start of playback, not continuously.
        currentOnPlayerChanged.value(player.currentMediaItemIndex, player.currentPosition)
    }

    // Forward player events and pause with the lifecycle
    DisposableEffect(lifecycleOwner, player) {
        // With no player there is nothing to register, so an empty disposer is returned.
        if (player == null) return@DisposableEffect onDispose { }
        val listener = object : Player.Listener {
            override fun onRenderedFirstFrame() {
                // Setting this opens the alpha gate and allows the letterbox effect to measure the
                // video.
                isFirstFrameRendered.value = true
                currentOnFirstFrame.value()
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    currentOnEnded.value()
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                currentOnError.value()
            }
        }
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> player.pause()
                // Resumes only if the caller still wants playback, read from the updated state
                // instead of the value captured when the effect started.
                Lifecycle.Event.ON_RESUME -> if (currentPlaying.value) player.play()
                else -> Unit
            }
        }
        player.addListener(listener)
        lifecycleOwner.lifecycle.addObserver(observer)
        // Both must be removed because the pooled player outlives this composition; otherwise old
        // callbacks would keep firing on later trailers.
        onDispose {
            player.removeListener(listener)
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    if (player != null) {
        AnimatedVisibility(visible = playing, enter = enter, exit = exit) {
            SideEffect {
                // This runs after every successful composition of the visible content. Its third
                // value becomes true once the letterbox zoom has moved above 1.
                currentContent.value(fillScreen, playerZoom, animatedPlayerZoom > 1f)
            }
            val aspectRatio = videoAspectRatio.value
            // The factory creates the TextureView once, and update attaches the shared player to
            // it each time the view is updated.
            AndroidView(
                factory = { viewContext -> TextureView(viewContext) },
                update = { view -> player.setVideoTextureView(view) },
                modifier = modifier
                    .then(
                        if (aspectRatio != null && !fillScreen) Modifier.aspectRatio(aspectRatio)
                        else Modifier.fillMaxSize()
                    )
                    .graphicsLayer {
                        alpha = trailerContentAlpha
                        // The two zooms multiply, for example 1.2 × 1.35 = 1.62.
                        scaleX = playerZoom * animatedPlayerZoom
                        scaleY = playerZoom * animatedPlayerZoom
                    }
            )
        }
    }
}
