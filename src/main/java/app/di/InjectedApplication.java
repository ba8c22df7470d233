/*
 * Application base that creates a yb.g_2 component when it is constructed and, on the first
 * onCreate, pulls services from it into the SysalinApplication fields. b() returns the component's
 * b() result, and onCreate casts that same result to ApplicationInjector and ServiceComponent to
 * reach the providers. The injected flag limits the field filling to once per instance.
 * super.onCreate() runs only after that step, so the fields are already set when it runs.
 */
package app.di;

import android.app.Application;

import com.sysalin.tv.SysalinApplication;
import com.sysalin.tv.data.local.SentrySettingsDataStore;
import com.sysalin.tv.data.local.ImagePerformancePrefs;

import lambdas.TransformContinuation;
import app.ixrivo.SettingsObserver;
import app.sync2.StartupSyncService;
import app.data.tvchannel.TvChannelManager;
import app.sync5.WatchSyncManager;

public abstract class InjectedApplication extends Application
        implements ac.b_2 {

    /**
     * Starts false. onCreate sets it before injecting, so a second onCreate call on the same
     * instance goes straight to super.onCreate().
     */
    public boolean injected = false;

    /**
     * Built in a field initializer, so it exists before onCreate and before any call to b(). The
     * TransformContinuation receives this instance and the value 5.
     */
    public final yb.g_2 component =
            new yb.g_2(new TransformContinuation(this, 5));

    @Override
    public final Object b() {
        // Delegates to the component, and onCreate casts this same object to reach its providers.
        return component.b();
    }

    @Override
    public void onCreate() {
        if (!injected) {
            injected = true;
            // component.b() must yield a ServiceComponent and this must be a SysalinApplication, or
            // the casts below throw ClassCastException.
            ApplicationInjector component = (ApplicationInjector) this.component.b();
            SettingsObserver settingsObserver = (SettingsObserver) ((ServiceComponent) component).settingsObserverProvider.get();
            ((SysalinApplication) this).tvChannelSync = (TvChannelManager) ((ServiceComponent) component).service116.get();
            ((SysalinApplication) this).addonEntity = (SentrySettingsDataStore) ((ServiceComponent) component).service119.get();
            ((SysalinApplication) this).imagePerformancePrefs = (ImagePerformancePrefs) ((ServiceComponent) component).service120.get();
            StartupSyncService startupSyncService = (StartupSyncService) ((ServiceComponent) component).startupSyncServiceProvider.get();
            // Its start follows the active profile's settings and pushes their changes to the account.
            ((ServiceComponent) component).service208.get();
            ((SysalinApplication) this).watchSyncManager = (WatchSyncManager) ((ServiceComponent) component).service122.get();
        }
        super.onCreate();
    }
}
