/*
 * Receives the FFmpeg audio renderer, records it on the PlayerViewModel, sets up its downmix from
 * the captured player settings, and then reapplies the pending seek and refreshes the audio state.
 * The renderer field is assigned before either helper runs, even when the renderer passed in is
 * null. Both helpers are called on every invocation, whether or not a renderer arrived.
 */
package app.player;

import androidx.media3.decoder.ffmpeg.FfmpegAudioRenderer;

import com.sysalin.tv.data.local.AudioChannelMode;
import com.sysalin.tv.data.local.PlayerSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RendererAttachAction implements Function1 {
    public final boolean $cinemaMode;
    public final AudioChannelMode $downmixMode;
    public final PlayerSettings $prefs;
    public final boolean $wasPlaying;
    public final PlayerViewModel this$0;

    public RendererAttachAction(PlayerViewModel playerViewModel, boolean wasPlaying, AudioChannelMode audioChannelMode, PlayerSettings playerSettings, boolean cinemaMode) {
        this.this$0 = playerViewModel;
        this.$wasPlaying = wasPlaying;
        this.$downmixMode = audioChannelMode;
        this.$prefs = playerSettings;
        this.$cinemaMode = cinemaMode;
    }

    @Override
    public final Object invoke(Object obj) {
        FfmpegAudioRenderer ffmpegAudioRenderer = (FfmpegAudioRenderer) obj;
        PlayerViewModel playerViewModel = this.this$0;
        playerViewModel.audioRenderer = ffmpegAudioRenderer;
        if (ffmpegAudioRenderer != null) {
            // Downmix is turned on exactly when the setting to keep the original audio is off.
            boolean downmixAudio = !this.$prefs.maintainOriginalAudioOnDownmix;
            float lfeLevel = this.$prefs.downmixLfeLevel.getValue();
            HostUtils.configureDownmix(ffmpegAudioRenderer, this.$wasPlaying, this.$downmixMode, downmixAudio, lfeLevel, this.$cinemaMode);
        }
        PlaybackHelper.applyPendingSeek(playerViewModel, ((PlayerUiState) playerViewModel._uiState.getValue()).pendingSeek);
        PlaybackHelper.updateAudioState(playerViewModel);
        return Unit.INSTANCE;
    }
}
