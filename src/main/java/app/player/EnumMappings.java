package app.player;

import androidx.lifecycle.Lifecycle;

// Ordinal lookup tables used by switches over these enums.
public abstract class EnumMappings {
    /**
     * Maps Lifecycle.Event ordinals to case numbers: ON_PAUSE 1, ON_STOP 2, ON_RESUME 3. Every
     * other event stays 0, which matches no case.
     */
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        int[] iArr = new int[Lifecycle.Event.values().length];
        // Each entry has its own try. A constant missing at runtime then throws NoSuchFieldError
        // only for that entry, and the others are still filled in.
        try {
            iArr[Lifecycle.Event.ON_PAUSE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Lifecycle.Event.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[Lifecycle.Event.ON_RESUME.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = iArr;
        // The PlayerPhase and c9.e_2 tables stand in left-out EnumMappingsPending.java: neither enum is declared in any file.
    }
}
