package com.sysalin.tv

import android.content.Context
import app.data.tvchannel.TvChannelManager
import app.di.ApplicationSingletonFactory
import app.di.InjectedApplication
import app.telemetry.SentryBootstrap
import app.sync.FlowDispatcher
import app.sync5.WatchSyncManager
import com.sysalin.tv.data.local.SentrySettingsDataStore
import com.sysalin.tv.data.local.ImagePerformancePrefs
import coil3.ImageLoader
import coil3.SingletonImageLoader
import kotlinx.coroutines.launch

/**
 * The app's process: InjectedApplication builds the service graph and fills the fields below
 * before the platform's onCreate runs.
 */
open class SysalinApplication : InjectedApplication(), SingletonImageLoader.Factory {
    lateinit var tvChannelSync: TvChannelManager
    lateinit var addonEntity: SentrySettingsDataStore
    lateinit var imagePerformancePrefs: ImagePerformancePrefs
    lateinit var watchSyncManager: WatchSyncManager

    override fun onCreate() {
        current = this
        super.onCreate()
        watchSyncManager.startSync()
        // Crash reporting follows the stored switch: app.sync.FlowDispatcher kind 10 hands each value to
        // SentryBootstrap.
        SentryBootstrap.scope.launch { addonEntity.entries.collect(FlowDispatcher(this@SysalinApplication, 10)) }
    }

    /** Coil asks the application for its image loader once: ApplicationSingletonFactory's id 0. */
    override fun newImageLoader(context: Context): ImageLoader = ApplicationSingletonFactory(this, 0).invoke() as ImageLoader

    companion object {
        /** The running application, set when the process starts. */
        @JvmStatic
        lateinit var current: SysalinApplication
    }
}
