/*
 * Static lookup tables that turn HomeLayout and DiscoverLocation constants into small case numbers
 * through their ordinals. They are filled once, when the class initialises.
 */
package app.settings;

import com.sysalin.tv.domain.model.DiscoverLocation;
import com.sysalin.tv.domain.model.HomeLayout;

public abstract class HomeLayoutDiscoverSwitchMap {
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$HomeLayout;
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$DiscoverLocation;

    static {
        // Each array has one slot per enum constant. The listed constants get 1, 2 or 3 in order,
        // so the slot at GRID.ordinal() holds 2, and any other slot stays 0.
        int[] array = new int[HomeLayout.values().length];
        // A NoSuchFieldError for a constant absent at run time is swallowed, which leaves that
        // slot 0 instead of failing initialisation.
        try {
            array[HomeLayout.CLASSIC.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            array[HomeLayout.GRID.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            array[HomeLayout.MODERN.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$com$sysalin$tv$domain$model$HomeLayout = array;
        int[] array2 = new int[DiscoverLocation.values().length];
        try {
            array2[DiscoverLocation.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            array2[DiscoverLocation.IN_SEARCH.ordinal()] = 2;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            array2[DiscoverLocation.IN_SIDEBAR.ordinal()] = 3;
        } catch (NoSuchFieldError unused6) {
        }
        $SwitchMap$com$sysalin$tv$domain$model$DiscoverLocation = array2;
    }
}
