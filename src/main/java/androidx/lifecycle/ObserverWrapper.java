/*
 * Pairs an Observer with its LiveData, an active flag and the last version delivered to it.
 * setActive keeps the LiveData's mActiveCount in step with activation changes. When a wrapper
 * turns active, it asks the LiveData to deliver the current value, which happens only if that
 * value is newer than lastVersion.
 */
package androidx.lifecycle;

public abstract class ObserverWrapper {
    public boolean active;
    public final LiveData liveData;
    public int lastVersion;
    public final Observer observer;

    public ObserverWrapper(LiveData liveData, Observer observer) {
        this.liveData = liveData;
        // -1 means nothing has been delivered yet, so any written version (0 or more) counts as
        // newer.
        lastVersion = -1;
        this.observer = observer;
    }

    public final void setActive(boolean newActive) {
        // Repeating the current state does nothing, so the count is never adjusted twice for one
        // change.
        if (newActive == active) {
            return;
        }
        // immediately set active state, so we'd never dispatch anything to inactive
        // owner
        active = newActive;
        int change = newActive ? 1 : -1;
        LiveData liveData = this.liveData;
        int previousActiveCount = liveData.mActiveCount;
        liveData.mActiveCount = change + previousActiveCount;
        // Guard so that a nested setActive on the same LiveData only updates the count and leaves
        // the settling loop to the outer call.
        if (!liveData.mDispatchingActiveCount) {
            liveData.mDispatchingActiveCount = true;
            try {
                // keep going until the count no longer changes while being updated
                while (true) {
                    int activeCount = liveData.mActiveCount;
                    if (previousActiveCount == activeCount) {
                        break;
                    }
                    previousActiveCount = activeCount;
                }
            } finally {
                liveData.mDispatchingActiveCount = false;
            }
        }
        // Only activation triggers delivery, so a wrapper turning inactive is never notified.
        if (active) {
            liveData.considerNotify(this);
        }
    }
}
