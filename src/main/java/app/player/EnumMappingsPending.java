// Only a frame for the PlayerPhase and c9.e_2 tables of app.player.EnumMappings (EnumMappings.java) moved aside unchanged:
// no file of src or stubs declares either enum; the class and static block lines are only a frame.
package app.player;

public abstract class EnumMappingsPending {
    static {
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
