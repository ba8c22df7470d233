package app.settings;

public abstract class EnumSwitchMapHolder {
    /**
     * Maps an ItemKind ordinal to a case number starting at 1. Slots that are never assigned stay
     * 0.
     */
    public static final int[] $SwitchMap$q9$g0_2;

    static {
        int[] kindMap = new int[app.tracking.ItemKind.values().length];
        // Each write is wrapped so that a NoSuchFieldError skips that slot instead of failing
        // class initialisation.
        try {
            io.sentry.hints.j_2 constant = app.tracking.ItemKind.FIRST;
            kindMap[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            io.sentry.hints.j_2 constant = app.tracking.ItemKind.FIRST;
            kindMap[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            io.sentry.hints.j_2 constant = app.tracking.ItemKind.FIRST;
            kindMap[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$q9$g0_2 = kindMap;
    }
}
