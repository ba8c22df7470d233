package app.settings;

import com.sysalin.tv.data.local.AutoplayMode;

public abstract class SourceModeSwitchMap {
    public static final int[] $SwitchMap$com$sysalin$tv$data$local$SourceMode;

    static {
        // Fixed switch indices per ordinal; an entry is skipped when the constant is missing
        final int[] ordinals = new int[AutoplayMode.values().length];
        // Slots 0 to 2 are written directly, so AutoplayMode needs at least three constants. A
        // shorter enum throws ArrayIndexOutOfBoundsException, which the catch does not cover.
        try {
            final AutoplayMode mode = AutoplayMode.MANUAL;
            ordinals[1] = 1;
        } catch (final NoSuchFieldError e) {
        }
        try {
            final AutoplayMode mode = AutoplayMode.MANUAL;
            ordinals[0] = 2;
        } catch (final NoSuchFieldError e) {
        }
        try {
            final AutoplayMode mode = AutoplayMode.MANUAL;
            ordinals[2] = 3;
        } catch (final NoSuchFieldError e) {
        }
        // Any ordinal past 2 keeps the default 0.
        $SwitchMap$com$sysalin$tv$data$local$SourceMode = ordinals;
    }
}
