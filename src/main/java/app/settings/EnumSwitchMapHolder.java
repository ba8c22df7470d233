/*
 * Builds the SyncProvider ordinal table described on its field, once at class initialization,
 * putting 1 to 3 in slots 0 to 2.
 */
package app.settings;

public abstract class EnumSwitchMapHolder {
    /**
     * Maps a SyncProvider ordinal to a case number starting at 1. Slots that are never assigned stay
     * 0.
     */
    public static final int[] $SwitchMap$q9$g0_2;

    static {
        int[] kindMap = new int[app.tracking.SyncProvider.values().length];
        try {
            // Each block reads the same constant, so if it is absent at runtime all three slots
            // stay 0. The enum needs at least three constants, or the writes throw an error that
            // is not caught.
            app.tracking.SyncProvider constant = app.tracking.SyncProvider.TRAKT;
            kindMap[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            app.tracking.SyncProvider constant = app.tracking.SyncProvider.TRAKT;
            kindMap[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            app.tracking.SyncProvider constant = app.tracking.SyncProvider.TRAKT;
            kindMap[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$q9$g0_2 = kindMap;
    }
}
