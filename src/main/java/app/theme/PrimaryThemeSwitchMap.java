/*
 * Maps only the AppTheme constants GOLD, JADE, ROSE_GOLD, ARCTIC_BLUE and GRAPHITE to case numbers
 * 1 through 5, built once at class load. Every other theme, CUSTOM included, keeps 0 and so
 * reaches no numbered case. These five are the themes ThemeColorSchemes builds palettes for.
 */
package app.theme;

import com.sysalin.tv.domain.model.AppTheme;

public abstract class PrimaryThemeSwitchMap {
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$AppTheme;

    static {
        int[] mapping = new int[AppTheme.values().length];
        try {
            mapping[AppTheme.GOLD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AppTheme.JADE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AppTheme.ROSE_GOLD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AppTheme.ARCTIC_BLUE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AppTheme.GRAPHITE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$sysalin$tv$domain$model$AppTheme = mapping;
    }
}
