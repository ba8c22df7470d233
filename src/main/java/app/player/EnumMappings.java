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
        int[] phaseArr = new int[PlayerPhase.values().length];
        try {
            phaseArr[2] = 1;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            PlayerPhase idle = PlayerPhase.Idle;
            phaseArr[3] = 2;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            PlayerPhase idle = PlayerPhase.Idle;
            phaseArr[1] = 3;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            PlayerPhase idle = PlayerPhase.Idle;
            phaseArr[0] = 4;
        } catch (NoSuchFieldError unused7) {
        }
        int[] statusArr = new int[c9.e_2.values().length];
        try {
            statusArr[0] = 1;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            c9.e_2 paused = c9.e_2.Paused;
            statusArr[1] = 2;
        } catch (NoSuchFieldError unused9) {
        }
        try {
            c9.e_2 paused = c9.e_2.Paused;
            statusArr[2] = 3;
        } catch (NoSuchFieldError unused10) {
        }
        try {
            c9.e_2 paused = c9.e_2.Paused;
            statusArr[3] = 4;
        } catch (NoSuchFieldError unused11) {
        }
    }
}
