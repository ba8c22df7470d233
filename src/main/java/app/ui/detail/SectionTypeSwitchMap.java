package app.ui.detail;

public abstract class SectionTypeSwitchMap {

    public static final int[] $SwitchMap$app$ui$detail$ContinueWatchingItem;

    static {
        // Indices 3, 5 and 2 are fixed rather than taken from ordinal(). CompanyDisplayMode
        // therefore needs at least six constants, and reordering it changes the mapping.
        int[] map = new int[CompanyDisplayMode.values().length];
        try {
            CompanyDisplayMode hero = CompanyDisplayMode.HERO;
            map[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CompanyDisplayMode hero = CompanyDisplayMode.HERO;
            map[5] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            CompanyDisplayMode hero = CompanyDisplayMode.HERO;
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$ui$detail$ContinueWatchingItem = map;
    }
}
