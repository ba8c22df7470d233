package androidx.lifecycle;

/**
 * {@link LiveData} which publicly exposes {@link #setValue(Object)} method.
 */
public class MutableLiveData extends LiveData {
    /**
     * Sets the value. If there are active observers, the value will be dispatched to them.
     * <p>
     * This method must be called from the main thread.
     *
     * @param value The new value
     */
    public final void setValue(Object value) {
        assertMainThread("setValue");
        // The version is bumped even when the value is unchanged, so active observers are notified
        // again. For example, the first call moves it from -1 to 0.
        mVersion++;
        this.mData = value;
        considerNotify(null);
    }
}
