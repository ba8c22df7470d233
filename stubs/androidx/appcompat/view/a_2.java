// Stands in for Hilt's ApplicationContextModule (minified androidx.appcompat.view.a_2): holds the
// application's context for the services built from it.
package androidx.appcompat.view;

import android.content.Context;

public final class a_2 {
    public final Context context;

    public a_2(Context context) {
        this.context = context;
    }
}
