/*
 * Maps AppFont ordinals to case numbers at class load, with INTER as 1, DM_SANS as 2 and OPEN_SANS
 * as 3; any other constant keeps 0, and a constant missing at runtime leaves only its own slot at
 * 0.
 */
package app.theme;

import com.sysalin.tv.domain.model.AppFont;

public abstract class FontSwitchMap {
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$AppFont;

    static {
        int[] mapping = new int[AppFont.values().length];
        try {
            mapping[AppFont.INTER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AppFont.DM_SANS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AppFont.OPEN_SANS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$sysalin$tv$domain$model$AppFont = mapping;
    }
}
