// Stands in for androidx.activity.contextaware.OnContextAvailableListener (activity AAR, not on Maven Central).
package androidx.activity.contextaware;

import android.content.Context;

public interface OnContextAvailableListener {
    void onContextAvailable(Context context);
}
