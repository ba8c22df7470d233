/*
 * Value object extending SettingsScreensKt that carries one boolean; its equality and hash depend
 * only on that flag.
 */
package app.settings;

public final class SetPlaybackIssueReportsEnabled extends SettingsScreensKt {
    public final boolean enabled;

    public SetPlaybackIssueReportsEnabled(boolean z) {
        this.enabled = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An object of any other type, or null, is never equal, even if it holds the same boolean.
        if (!(obj instanceof SetPlaybackIssueReportsEnabled)) {
            return false;
        }
        return this.enabled == ((SetPlaybackIssueReportsEnabled) obj).enabled;
    }

    @Override
    public final int hashCode() {
        // The hash is 1231 for true and 1237 for false.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return androidx.datastore.preferences.protobuf.n_2.i("SetPlaybackIssueReportsEnabled(enabled=", ")", this.enabled);
    }
}
