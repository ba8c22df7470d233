/*
 * Declares the tvChannelDataStore property and the data store delegate behind it, both created
 * once at class load.
 */
package app.data.tvchannel;

import kotlin.reflect.KProperty;

import app.sync2.ComposeHelpers;

public abstract class TvChannelPrefs {
   public static final KProperty[] tvChannelDataStoreProperties;
   public static final u4.DataStoreDelegate tvChannelDataStoreDelegate;

   static {
      tvChannelDataStoreProperties = new KProperty[]{ComposeHelpers.property1Of(TvChannelPrefs.class, "tvChannelDataStore", "getTvChannelDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1)};
      // The store file is named tv_channel_prefs, and a ReplaceFileCorruptionHandler around
      // MappingFunction(7) supplies replacement data if that file is corrupt.
      tvChannelDataStoreDelegate = app.library.AppHelpers.createDataStoreDelegate("tv_channel_prefs", new androidx.datastore.core.handlers.ReplaceFileCorruptionHandler(new app.ui.MappingFunction(7)));
   }
}
