package app.data.tvchannel;

import kotlin.reflect.KProperty;

import app.graphics.k;
import app.library.AppHelpers;
import app.sync2.ComposeHelpers;
import app.ui.MappingFunction;
import u4.b_2;

public abstract class TvChannelPrefs {
   public static final KProperty[] tvChannelDataStoreProperties;
   public static final b_2 tvChannelPrefsKey;

   static {
      // Reflection metadata for the tvChannelDataStore property; the signature string names the
      // JVM getter taking a Context.
      tvChannelDataStoreProperties = new KProperty[]{ComposeHelpers.property1Of(TvChannelPrefs.class, "tvChannelDataStore", "getTvChannelDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1)};
      // Created once when the class loads, so every caller shares this one store handle.
      tvChannelPrefsKey = AppHelpers.createDataStore("tv_channel_prefs", new k(new MappingFunction(7)));
   }
}
