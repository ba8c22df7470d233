/*
 * Builds, when the class loads, an int table sized to the number of PlayerCommand values. Slot 1
 * holds 1, slot 2 holds 2 and slot 0 holds 3, so a switch can look up a case label by ordinal.
 */
package app.player;

import app.tracking.PlayerCommand;

public abstract class PlayerStateSwitchMap {
    // Maps enum ordinals to switch case labels
    public static final int[] $SwitchMap$state$PlayerState;

    static {
        // PlayerCommand needs at least three values. With fewer, a write below throws
        // ArrayIndexOutOfBoundsException, which these catch blocks do not handle.
        int[] mapping = new int[PlayerCommand.values().length];
        // Each write sits in its own try that ignores NoSuchFieldError, so one failed entry does
        // not stop the others.
        try {
            PlayerCommand command = PlayerCommand.START;
            mapping[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PlayerCommand command = PlayerCommand.START;
            mapping[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            PlayerCommand command = PlayerCommand.START;
            mapping[0] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$state$PlayerState = mapping;
    }
}
