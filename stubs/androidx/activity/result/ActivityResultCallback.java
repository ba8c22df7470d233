// Stands in for androidx.activity.result.ActivityResultCallback (androidx.activity, Android-only; not on Maven Central): receives a registered contract's output.
package androidx.activity.result;

public interface ActivityResultCallback<O> {
    void onActivityResult(O result);
}
