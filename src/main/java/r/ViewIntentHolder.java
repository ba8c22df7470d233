/*
 * Holder for a VIEW-action Intent, optional ActivityOptions, an f_2 built with 28, and an enabled
 * flag that the constructor sets to true.
 */
package r;

import android.app.ActivityOptions;
import android.content.Intent;

import androidx.datastore.preferences.protobuf.f_2;

public final class ViewIntentHolder {
    public ActivityOptions activityOptions;
    public final boolean enabled;
    public final f_2 byteBuffer = new f_2(28);
    public final Intent viewIntent = new Intent("android.intent.action.VIEW");

    public ViewIntentHolder() {
        this.enabled = true;
    }
}
