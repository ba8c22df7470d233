/*
 * Returns the i1_2 value provided through LocalLifecycleOwner, whose default comes from
 * DefaultValueProvider(8). When that value is null, it falls back to v0_2.f applied to the View
 * read from AndroidCompositionLocals_androidKt.f.
 */
package viewlifecycle;

import android.view.View;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.i1_2;
import androidx.lifecycle.v0_2;

import app.defaults.DefaultValueProvider;

import g1.h_2;
import g1.k0_2;
import g1.v_2;

public abstract class ViewLifecycleOwners {
    public static final v_2 LocalLifecycleOwner = h_2.f(new DefaultValueProvider(8));

    public static i1_2 currentLifecycleOwner(Composer composer) {
        k0_2 composerImpl = (k0_2) composer;
        i1_2 lifecycleOwner = (i1_2) composerImpl.j(LocalLifecycleOwner);
        if (lifecycleOwner == null) {
            // Each branch opens d0 with its own constant, and the single p(false) after the if
            // closes whichever branch ran, so the two must stay balanced.
            composerImpl.d0(1260197609);
            // Fall back to the owner attached to the current view
            lifecycleOwner = v0_2.f((View) composerImpl.j(AndroidCompositionLocals_androidKt.f));
        } else {
            composerImpl.d0(1260196493);
        }
        composerImpl.p(false);
        return lifecycleOwner;
    }
}
