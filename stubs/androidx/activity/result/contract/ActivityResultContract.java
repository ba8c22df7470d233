// Stands in for androidx.activity.result.contract.ActivityResultContract (androidx.activity, Android-only; not on Maven Central): builds the intent an input starts and reads the output from the returned result.
package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract<I, O> {
    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int resultCode, Intent intent);
}
