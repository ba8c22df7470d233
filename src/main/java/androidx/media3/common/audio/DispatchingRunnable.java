/*
 * One Runnable class that stands for many small deferred actions: run switches on the type code
 * and casts first and second to whatever that action needs. Most cases hand both fields to a
 * static helper or a method on first. The cases cover Sentry scope persistence and native scope
 * updates, frame metrics setup, shutdown hook setup, media playback notifications and metrics, a
 * subtitle view callback, and lifecycle observer registration. Types 1 to 22 each have their own
 * case. Type 0 reaches the audio manager setup after the switch, and any other value takes the
 * default branch.
 */
package androidx.media3.common.audio;

import android.content.Context;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.view.Choreographer;

import androidx.lifecycle.Lifecycle;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.ConditionVariable;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
import androidx.media3.exoplayer.video.VideoRendererEventListener;
import androidx.media3.ui.SubtitleView;

import player.PlayerViewModel;

import app.settings.ComposeHelpers;

import io.sentry.Breadcrumb;
import io.sentry.ILogger;
import io.sentry.ISpan;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.ShutdownHookIntegration;
import io.sentry.SpanContext;
import io.sentry.android.core.ActivityLifecycleIntegration;
import io.sentry.android.core.LoggerTask;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.internal.util.SentryFrameMetricsCollector;
import io.sentry.android.ndk.NdkScopeObserver;
import io.sentry.cache.PersistingScopeObserver;
import io.sentry.cache.tape.ObjectQueue;
import io.sentry.ndk.NativeScope;
import io.sentry.protocol.Contexts;
import io.sentry.util.IntegrationUtils;

import java.io.IOException;
import java.lang.ref.Reference;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.android.HandlerContext;

import ui.ApiKeyClickHandler;

public final class DispatchingRunnable implements Runnable {
    /**
     * Chooses the action in run. It must match the runtime types of first and second, or the casts
     * there throw ClassCastException.
     */
    public final int type;
    /**
     * Usually the object the action is applied to, such as an observer, dispatcher or listener.
     */
    public final Object first;
    /**
     * Usually the payload for that action. Its meaning depends entirely on type.
     */
    public final Object second;

    public DispatchingRunnable(Object object, Object object2, int n) {
        this.type = n;
        this.first = object;
        this.second = object2;
    }

    /**
     * The integration argument is not stored. Type is fixed to 12, so run finishes the two spans
     * together.
     */
    public DispatchingRunnable(ActivityLifecycleIntegration integration, ISpan span, ISpan span2) {
        this.type = 12;
        this.first = span;
        this.second = span2;
    }

    @Override
    public final void run() {
        int n = type;
        switch (n) {
            // Covers every type value that has no case, including negatives and values above 22. A
            // disposed handler is left alone. Otherwise the lifecycle is recorded on the handler
            // before the handler is added as its observer.
            default: {
                ApiKeyClickHandler handler = (ApiKeyClickHandler) this.first;
                Lifecycle lifecycle = (Lifecycle) this.second;
                if (!handler.disposed) {
                    handler.lifecycle = lifecycle;
                    lifecycle.addObserver(handler);
                }
                return;
            }
            case 22: {
                // Resumes a suspended coroutine continuation through the given handler context.
                HandlerContext.resumeContinuation((CancellableContinuation) this.first, (HandlerContext) this.second);
                return;
            }
            case 21: {
                ((PersistingScopeObserver) this.first).store((Contexts) this.second, "contexts.json");
                return;
            }
            case 20: {
                PersistingScopeObserver observer = (PersistingScopeObserver) this.first;
                Runnable task = (Runnable) this.second;
                // Runs the given serialization task. Any throwable is logged at ERROR and not
                // rethrown, so a failed task does not escape run.
                try {
                    task.run();
                } catch (Throwable throwable) {
                    observer.options.getLogger().log(SentryLevel.ERROR, "Serialization task failed", throwable);
                }
                return;
            }
            case 19: {
                PersistingScopeObserver observer = (PersistingScopeObserver) this.first;
                String transaction = (String) this.second;
                // A null transaction removes the stored file instead of writing a null entry.
                if (transaction == null) {
                    observer.delete("transaction.json");
                    return;
                }
                observer.store(transaction, "transaction.json");
                return;
            }
            case 18: {
                PersistingScopeObserver observer = (PersistingScopeObserver) this.first;
                Breadcrumb breadcrumb = (Breadcrumb) this.second;
                // Adds the breadcrumb to the persisted queue. An IOException is logged and the
                // breadcrumb is dropped.
                try {
                    ((ObjectQueue) observer.breadcrumbsQueue.getValue()).add(breadcrumb);
                } catch (IOException iOException) {
                    observer.options.getLogger().log(SentryLevel.ERROR, "Failed to add breadcrumb to file queue", iOException);
                }
                return;
            }
            case 17: {
                ((PersistingScopeObserver) this.first).store((Map) this.second, "tags.json");
                return;
            }
            case 16: {
                // Only second is used. Its trace and span ids go to the native scope as strings.
                SpanContext spanContext = (SpanContext) this.second;
                String traceId = spanContext.traceId.asString();
                String spanId = spanContext.spanId.asString();
                NativeScope.nativeSetTrace(traceId, spanId);
                return;
            }
            case 15: {
                NdkScopeObserver observer = (NdkScopeObserver) this.first;
                Breadcrumb breadcrumb = (Breadcrumb) this.second;
                SentryOptions options = observer.options;
                SentryLevel level = breadcrumb.level;
                String data = null;
                // Locale.ROOT keeps the lowercase level name the same on every device locale. A
                // missing level is passed on as null.
                String levelName = level != null ? level.name().toLowerCase(Locale.ROOT) : null;
                String timestamp = ComposeHelpers.formatIsoInstant(breadcrumb.getTimestamp().getTime());
                try {
                    Map map = breadcrumb.getData();
                    // data stays null when the map is empty or serialization throws. A failure is
                    // logged, and the breadcrumb is still sent without its data.
                    if (!map.isEmpty()) {
                        data = options.getSerializer().serialize(map);
                    }
                } catch (Throwable throwable) {
                    options.getLogger().log(SentryLevel.ERROR, throwable, "Breadcrumb data is not serializable.");
                }
                NativeScope.nativeAddBreadcrumb(levelName, breadcrumb.message, breadcrumb.category, breadcrumb.type, timestamp, data);
                return;
            }
            case 14: {
                SentryFrameMetricsCollector collector = (SentryFrameMetricsCollector) this.first;
                ILogger logger = (ILogger) this.second;
                try {
                    // Choreographer.getInstance needs a Looper on the current thread. If it
                    // throws, the error is logged and the collector's choreographer field is left
                    // unchanged.
                    collector.choreographer = Choreographer.getInstance();
                } catch (Throwable throwable) {
                    logger.log(SentryLevel.ERROR, "Error retrieving Choreographer instance. Slow and frozen frames will not be reported.", throwable);
                }
                return;
            }
            case 13: {
                ((LoggerTask) this.first).run((ILogger) this.second);
                return;
            }
            case 12: {
                // Type 12 is produced by the span constructor above.
                ActivityLifecycleIntegration.finishSpans((ISpan) this.first, (ISpan) this.second);
                return;
            }
            case 11: {
                ShutdownHookIntegration shutdownHookIntegration = (ShutdownHookIntegration) this.first;
                SentryOptions options = (SentryAndroidOptions) this.second;
                // Registers the integration's thread as a JVM shutdown hook, logs it at DEBUG, and
                // records "ShutdownHook" among the SDK's integrations.
                shutdownHookIntegration.runtime.addShutdownHook(shutdownHookIntegration.thread);
                options.getLogger().log(SentryLevel.DEBUG, "ShutdownHookIntegration installed.");
                IntegrationUtils.addIntegrationToSdkVersion("ShutdownHook");
                return;
            }
            case 10: {
                PlayerViewModel playerViewModel = (PlayerViewModel) this.first;
                Function1 callback = (Function1) this.second;
                // The subtitle view is held only through a Reference. The callback runs only when
                // the reference exists and its view has not been cleared, so a missing view is
                // skipped silently.
                Reference reference = playerViewModel.subtitleViewRef;
                if (reference != null) {
                    SubtitleView view = (SubtitleView) reference.get();
                    if (view != null) {
                        callback.invoke(view);
                    }
                }
                return;
            }
            case 9: {
                // Types 6 to 9 forward a dispatcher or listener and one payload (a decoder name, a
                // video size or a track config) to static notify helpers.
                VideoRendererEventListener.EventDispatcher.notifyDecoderReleased((VideoRendererEventListener.EventDispatcher)this.first, (String)this.second);
                return;
            }
            case 8: {
                VideoRendererEventListener.EventDispatcher.notifyVideoSizeChanged((VideoRendererEventListener.EventDispatcher)this.first, (VideoSize)this.second);
                return;
            }
            case 7: {
                DefaultAudioSink.notifyAudioTrackReleased((AudioSink.Listener)this.first, (AudioSink.AudioTrackConfig)this.second);
                return;
            }
            case 6: {
                AudioRendererEventListener.EventDispatcher.notifyDecoderReleased((AudioRendererEventListener.EventDispatcher)this.first, (String)this.second);
                return;
            }
            case 5: {
                // Types 1 to 5 each pass the metrics listener and one platform media metrics event
                // to the matching report helper.
                MediaMetricsListener.reportPlaybackStateEvent((MediaMetricsListener)this.first, (PlaybackStateEvent)this.second);
                return;
            }
            case 4: {
                MediaMetricsListener.reportPlaybackMetrics((MediaMetricsListener)this.first, (PlaybackMetrics)this.second);
                return;
            }
            case 3: {
                MediaMetricsListener.reportPlaybackErrorEvent((MediaMetricsListener)this.first, (PlaybackErrorEvent)this.second);
                return;
            }
            case 2: {
                MediaMetricsListener.reportNetworkEvent((MediaMetricsListener)this.first, (NetworkEvent)this.second);
                return;
            }
            case 1: {
                MediaMetricsListener.reportTrackChangeEvent((MediaMetricsListener)this.first, (TrackChangeEvent)this.second);
                return;
            }
            // Case 0 has no body and leaves the switch. Every other branch returns early, so this
            // is the only path that reaches the code below.
            case 0: 
        }
        // Type 0 action: initialises the audio manager from the context, with the condition
        // variable passed along.
        AudioManagerCompat.initAudioManager((Context)this.first, (ConditionVariable)this.second);
    }
}
