// Stands in for Hilt's ApplicationContextModule (minified androidx.appcompat.view.a_2): holds the
// application's context for the services built from it, as context and under its minified name a.
package androidx.appcompat.view;

import android.content.Context;

public final class a_2 {
    public final Context context;
    public final Context a;

    public a_2(Context context) {
        this.context = context;
        this.a = context;
    }
}
