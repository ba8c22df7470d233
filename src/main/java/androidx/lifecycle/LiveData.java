/*
 * Holds one value with a version counter and delivers it to observer wrappers kept in a
 * SafeIterableMap. A write bumps mVersion and calls considerNotify, which delivers to one wrapper
 * or to all of them. A wrapper gets the value only when it is active and its lastVersion is older
 * than mVersion. If a delivery triggers another considerNotify, the nested call only raises a
 * flag, and the running loop starts again with fresh state.
 */
package androidx.lifecycle;

import android.os.Looper;

import collection.IteratorWithAdditions;
import collection.SafeIterableMap;

import executor.ExecutorProvider;

import java.util.Map;

public abstract class LiveData {
    /**
     * Sentinel that marks "no value yet", so a stored null can be told apart from an unset value.
     */
    public static final Object NOT_SET = new Object();
    public final Object mDataLock = new Object();
    public final SafeIterableMap mObservers = new SafeIterableMap();
    /**
     * Changed by ObserverWrapper.setActive by plus or minus one for each change in active state.
     */
    public int mActiveCount = 0;
    public volatile Object mData = NOT_SET;
    public volatile Object mPendingData = NOT_SET;

    public boolean mDispatchingValue;
    public boolean mDispatchInvalidated;
    public boolean mDispatchingActiveCount;
    /**
     * Starts at -1, which equals a new wrapper's lastVersion, so nothing is delivered until the
     * first write raises it to 0.
     */
    public int mVersion = -1;

    public static void assertMainThread(String methodName) {
        ExecutorProvider.getInstance().delegate.getClass();
        // Compares the main looper's thread with the caller's thread and throws on any other
        // thread.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Cannot invoke " + methodName + " on a background"
                    + " thread");
        }
    }

    public final void considerNotify(ObserverWrapper observer) {
        // Re-entrant call made during an ongoing dispatch: flag it so the outer loop repeats with
        // the newest data, then return.
        if (mDispatchingValue) {
            mDispatchInvalidated = true;
            return;
        }
        mDispatchingValue = true;
        do {
            mDispatchInvalidated = false;
            if (observer == null) {
                SafeIterableMap observers = mObservers;
                IteratorWithAdditions iterator = new IteratorWithAdditions(observers);
                observers.mIterators.put(iterator, Boolean.FALSE);
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    ObserverWrapper observer1 = (ObserverWrapper) entry.getValue();
                    if (observer1.active) {
                        int currentVersion = mVersion;
                        // The version check prevents duplicate delivery. With mVersion 3, a
                        // wrapper whose lastVersion is already 3 is skipped, and one at 2 is
                        // raised to 3 and notified.
                        if (observer1.lastVersion < currentVersion) {
                            observer1.lastVersion = currentVersion;
                            Observer observer2 = observer1.observer;
                            observer2.onChanged(mData);
                        }
                    }
                    // A nested call arrived during onChanged, so stop this pass; the do-while then
                    // restarts from the first observer.
                    if (mDispatchInvalidated) {
                        break;
                    }
                }
            } else {
                if (observer.active && observer.lastVersion < mVersion) {
                    observer.lastVersion = mVersion;
                    observer.observer.onChanged(mData);
                }
                // Clearing the single target means any repeat pass caused by a nested call goes to
                // all observers.
                observer = null;
            }
        } while (mDispatchInvalidated);
        mDispatchingValue = false;
    }

}
