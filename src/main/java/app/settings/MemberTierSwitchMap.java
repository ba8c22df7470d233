/*
 * Static table mapping MemberTier ordinals to case numbers. SUPPORTER gives 1, SUPPORTER_PLUS
 * gives 2 and any other constant gives 0, as does a constant missing at run time.
 */
package app.settings;

import com.sysalin.tv.domain.model.MemberTier;

public abstract class MemberTierSwitchMap {
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$MemberTier;

    static {
        int[] array = new int[MemberTier.values().length];
        try {
            array[MemberTier.SUPPORTER.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            array[MemberTier.SUPPORTER_PLUS.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$com$sysalin$tv$domain$model$MemberTier = array;
    }
}
