/*
 * Maps RottenTomatoesStatus ordinals to case numbers for a switch: VERIFIED_HOT 1, STALE 2,
 * CERTIFIED_FRESH 3, ROTTEN 4. The array is sized from values(), so every constant has a slot. Any
 * listed constant missing at run time is skipped by catching NoSuchFieldError, and its slot stays
 * 0.
 */
package app.ui2;

import com.sysalin.tv.domain.model.RottenTomatoesStatus;

public abstract class RottenTomatoesMapping {
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$RottenTomatoesStatus;

    static {
        int[] is = new int[RottenTomatoesStatus.values().length];
        try {
            is[RottenTomatoesStatus.VERIFIED_HOT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[RottenTomatoesStatus.STALE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[RottenTomatoesStatus.CERTIFIED_FRESH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[RottenTomatoesStatus.ROTTEN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$sysalin$tv$domain$model$RottenTomatoesStatus = is;
    }
}
