/*
 * Forwards launch requests to the launcher field of the held Ack object, reading it at each call
 * rather than at construction, so the launcher can be set later.
 */
package app.callbacks;

import androidx.core.app.ActivityOptionsCompat;

import result.ActivityLauncherContract;
import app.activity.result.RegisteredLauncherAlt;

public final class ActivityLauncher extends ActivityLauncherContract {
    public final Ack holder;

    public ActivityLauncher(Ack ack) {
        this.holder = ack;
    }

    @Override
    public final void launch(Object obj, ActivityOptionsCompat options) {
        // Throws IllegalStateException while the holder's launcher is still null; otherwise the
        // argument and the options are passed on as given.
        RegisteredLauncherAlt registeredLauncherAlt = this.holder.launcher;
        if (registeredLauncherAlt == null) {
            throw new IllegalStateException("Launcher has not been initialized");
        }
        registeredLauncherAlt.launch(obj, options);
    }

    @Override
    public final void unregister() {
        throw new UnsupportedOperationException("Registration is automatically handled by rememberLauncherForActivityResult");
    }
}
