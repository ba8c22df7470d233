/*
 * Function that turns an integer id into a PluginSettingsFlow over the data of the plugin_settings
 * store kept for that id in the owner's dataStores, with caseIndex fixing which PluginSettingsFlow
 * variant wraps it.
 */
package com.sysalin.tv.data.local;

import kotlin.jvm.functions.Function1;

public final class PluginFlowFactory implements Function1 {
    public final int caseIndex;
    public final PluginDataStore owner;

    public PluginFlowFactory(PluginDataStore pluginDataStore, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = pluginDataStore;
    }

    @Override
    public final Object invoke(Object obj) {
        int caseIndex2 = this.caseIndex;
        PluginDataStore owner = this.owner;
        // The argument must be a non-null Integer; anything else fails here with
        // ClassCastException or NullPointerException.
        int intValue = ((Integer) obj).intValue();
        // Each case reads the "plugin_settings" store for the given id and maps it differently
        switch (caseIndex2) {
            case 0:
                // Case numbers and flow variants differ: 0 gives variant 2, 1 gives 3, 2 gives 1,
                // and any other value gives 0.
                return new PluginSettingsFlow(((FileBackedDataStore) owner.dataStores.get(intValue, "plugin_settings")).getData(), owner, 2);
            case 1:
                return new PluginSettingsFlow(((FileBackedDataStore) owner.dataStores.get(intValue, "plugin_settings")).getData(), owner, 3);
            case 2:
                return new PluginSettingsFlow(((FileBackedDataStore) owner.dataStores.get(intValue, "plugin_settings")).getData(), owner, 1);
            default:
                return new PluginSettingsFlow(((FileBackedDataStore) owner.dataStores.get(intValue, "plugin_settings")).getData(), owner, 0);
        }
    }
}
