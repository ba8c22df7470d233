package app.home;

import com.sysalin.tv.data.local.AuthNotice;
import com.sysalin.tv.domain.model.HomeLayout;

// Ordinal-to-branch tables used by switches over HomeLayout and AuthNotice
public abstract class HomeLayoutMap {
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$HomeLayout;

    static {
        int[] is = new int[HomeLayout.values().length];
        try {
            is[HomeLayout.CLASSIC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[HomeLayout.GRID.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[HomeLayout.MODERN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$sysalin$tv$domain$model$HomeLayout = is;
        int[] is1 = new int[AuthNotice.values().length];
        try {
            // Slots 0 and 1 are fixed indexes, not ordinals; reordering AuthNotice changes
            // which constant maps to 1.
            is1[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Reading SYSALIN_LOGGED_OUT makes a missing constant throw here, so slot 1 stays 0.
            AuthNotice notice = AuthNotice.SYSALIN_LOGGED_OUT;
            is1[1] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
