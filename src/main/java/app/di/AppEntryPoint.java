/*
 * Declares an abstract type with no members that joins ApplicationInjector, both job-service Host
 * interfaces, the settings interfaces, CatalogFlowFactory, yb.c_2 and ac.a_2 into one contract.
 */
package app.di;

import com.sysalin.tv.core.sync.androidtv.TvChannelRefreshJobService;
import com.sysalin.tv.updater.UpdateJobService;

import settings.SettingsEntryPoint;
import app.settings.SettingsItem;

public abstract class AppEntryPoint
        implements
        ApplicationInjector, TvChannelRefreshJobService.Host,
        SettingsItem, SettingsEntryPoint, app.settings.CatalogFlowFactory,
        UpdateJobService.Host, yb.c_2,
        ac.a_2 {
}
