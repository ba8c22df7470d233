/*
 * Undoes an earlier registration when dispose is called. The constructor stores an owner, the
 * object registered on it and a kind number. dispose switches on kind to detach that object from
 * the owner in the matching way. Depending on kind, it removes a player or layout listener, calls
 * b on the owner's Lifecycle, deletes a map key, removes a task or task listener, drops a
 * global-layout or navigation listener, or sets a window callback. Each branch casts both fields,
 * so owner and listener must have the types that the chosen kind expects.
 */
package app.player;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import app.callbacks.ConfigurableTask;
import callbacks.TaskListener;

import catalog.ResumeObserver;

import com.sysalin.tv.data.local.CacheMode;

import app.ui.detail.LifecycleStateObserver;
import app.ui.detail.ResumeLifecycleObserver;

import app.discover.HomeLifecycleObserver;

import navigation.BackStackEntry;

import observers.LifecycleWatcher;

import playback.FrameRateUtils;

import app.ui.profile.KeyboardVisibilityListener;

import routing.NavigationListener;

import app.catalog.ResumeSyncObserver;

import tasks.TaskRegistry;

import java.util.Map;

public final class ListenerRemover implements g1.b0_2 {
    public final Object owner;
    public final Object listener;
    public final int kind;

    /**
     * The kind passed here decides which single branch dispose runs. Any value above 20, or below
     * 0, takes the default branch.
     */
    public ListenerRemover(Object obj, Object obj2, int i) {
        this.kind = i;
        this.owner = obj;
        this.listener = obj2;
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0:
                // This is a reference comparison. The field is cleared only if it still holds this
                // exact PlayerView, so a different view stored there afterwards is left in place.
                if (((PlayerViewModel) this.owner).setSubtitleCues == ((PlayerView) this.listener)) {
                    ((PlayerViewModel) this.owner).setSubtitleCues = null;
                }
                return;
            case 1:
                ((ExoPlayer) this.owner).removeListener((PlayerListener) this.listener);
                return;
            case 2:
                ((MediaPlayback) this.owner).removeOnLayoutChangeListener((PlayerViewLayoutListener) this.listener);
                return;
            // Cases 3, 9 to 13, 15, 16, 18 to 20 and the default all call b on the owner's
            // Lifecycle with the stored observer. They differ only in the cast type, so an
            // observer of another type fails with a ClassCastException.
            case 3:
                ((LifecycleOwner) this.owner).getLifecycle().b((LifecycleHandler) this.listener);
                return;
            // A null activity makes this case do nothing at all.
            case 4:
                Activity activity = (Activity) this.owner;
                if (activity != null) {
                    // With CacheMode.START_STOP the frame-rate utility releases the activity. For
                    // any other state value, only its savedState is set to null.
                    if (((MutableState) this.listener).getValue() == CacheMode.START_STOP) {
                        // Ensures the utility object is initialized
                        FrameRateUtils frameRateUtils = FrameRateUtils.INSTANCE;
                        FrameRateUtils.release(activity);
                    } else {
                        FrameRateUtils.savedState = null;
                    }
                }
                return;
            case 5:
                ((Map) this.owner).remove((String) this.listener);
                return;
            // Cases 6 and 7 both act on a TaskRegistry. Case 6 removes a task and case 7 removes a
            // task listener.
            case 6:
                ((TaskRegistry) this.owner).removeTask((ConfigurableTask) this.listener);
                return;
            case 7:
                ((TaskRegistry) this.owner).removeListener((TaskListener) this.listener);
                return;
            case 8:
                ((View) this.owner).getViewTreeObserver().removeOnGlobalLayoutListener((KeyboardVisibilityListener) this.listener);
                return;
            case 9:
                ((LifecycleOwner) this.owner).getLifecycle().b((LifecycleHandler) this.listener);
                return;
            case 10:
                ((LifecycleOwner) this.owner).getLifecycle().b((LifecycleWatcher) this.listener);
                return;
            case 11:
                ((LifecycleOwner) this.owner).getLifecycle().b((HomeLifecycleObserver) this.listener);
                return;
            case 12:
                ((LifecycleOwner) this.owner).getLifecycle().b((LifecycleWatcher) this.listener);
                return;
            case 13:
                ((LifecycleOwner) this.owner).getLifecycle().b((ResumeObserver) this.listener);
                return;
            case 14:
                ((BackStackEntry) this.owner).listeners.remove((NavigationListener) this.listener);
                return;
            case 15:
                ((LifecycleOwner) this.owner).getLifecycle().b((browse.ResumeObserver) this.listener);
                return;
            case 16:
                ((LifecycleOwner) this.owner).getLifecycle().b((ResumeSyncObserver) this.listener);
                return;
            case 17:
                // Sets the stored callback on the window. The window is left untouched if either
                // the window or the callback is null.
                Window window = (Window) this.owner;
                if (window != null) {
                    Window.Callback callback = (Window.Callback) this.listener;
                    if (callback != null) {
                        window.setCallback(callback);
                    }
                }
                return;
            case 18:
                ((LifecycleOwner) this.owner).getLifecycle().b((ResumeObserver) this.listener);
                return;
            case 19:
                ((LifecycleOwner) this.owner).getLifecycle().b((ResumeLifecycleObserver) this.listener);
                return;
            case 20:
                ((LifecycleOwner) this.owner).getLifecycle().b((LifecycleStateObserver) this.listener);
                return;
            default:
                ((LifecycleOwner) this.owner).getLifecycle().b((browse.ResumeObserver) this.listener);
                return;
        }
    }
}
