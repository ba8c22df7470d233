/*
 * Builds, once at class load, a table from each AppIconOption ordinal to a case number from 1 to
 * 6, so a switch can work on a small dense int instead of the enum constant.
 */
package app.settings;

import com.sysalin.tv.domain.model.AppIconOption;

public abstract class AppIconSwitchMap {
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$AppIconOption;

    static {
        // The array is sized from values(), so every ordinal is a valid index, and a constant not
        // assigned below keeps the default 0.
        int[] iArr = new int[AppIconOption.values().length];
        try {
            // If a listed constant is absent from the enum at run time, NoSuchFieldError skips
            // only that entry, which stays 0, and the later ones still get their numbers.
            iArr[AppIconOption.ORIGINAL.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[AppIconOption.ARCTIC_BLUE.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[AppIconOption.EMERALD.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[AppIconOption.ROSE_GOLD.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr[AppIconOption.COPPER.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr[AppIconOption.GRAPHITE.ordinal()] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        $SwitchMap$com$sysalin$tv$domain$model$AppIconOption = iArr;
    }
}
