/*
 * Builds a table from each AppTheme constant's ordinal to a case number, 1 through 13 in the order
 * listed, so branching code can index this array instead of relying on raw ordinals; it is filled
 * once at class initialization and only read afterwards.
 */
package app.theme;

import com.sysalin.tv.domain.model.AppTheme;

public abstract class AllThemeSwitchMap {
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$AppTheme;

    static {
        // Sized from values().length, so any AppTheme constant not assigned below keeps the
        // default 0, which matches no numbered case.
        int[] mapping = new int[AppTheme.values().length];
        try {
            // Each assignment has its own try block, so a constant absent from the loaded AppTheme
            // raises NoSuchFieldError and leaves only its own slot at 0 instead of stopping the
            // whole table.
            mapping[AppTheme.CUSTOM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AppTheme.GOLD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AppTheme.JADE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AppTheme.ROSE_GOLD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AppTheme.ARCTIC_BLUE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AppTheme.GRAPHITE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AppTheme.CRIMSON.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AppTheme.OCEAN.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AppTheme.VIOLET.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AppTheme.EMERALD.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AppTheme.AMBER.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AppTheme.ROSE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AppTheme.WHITE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$sysalin$tv$domain$model$AppTheme = mapping;
    }
}
