/*
 * Maps each CompanyDisplayMode ordinal to a switch case number: MORE_LIKE_THIS to 1,
 * COMPANY_OR_NETWORK to 2 and CAST_MEMBER to 3. Any other ordinal stays 0.
 */
package app.ui.detail;

public abstract class SectionTypeSwitchMap {

    public static final int[] $SwitchMap$app$ui$detail$ContinueWatchingItem;

    static {
        // The array length is CompanyDisplayMode.values().length, so every ordinal of that enum is
        // a valid index.
        int[] map = new int[CompanyDisplayMode.values().length];
        try {
            map[CompanyDisplayMode.MORE_LIKE_THIS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[CompanyDisplayMode.COMPANY_OR_NETWORK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[CompanyDisplayMode.CAST_MEMBER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$ui$detail$ContinueWatchingItem = map;
    }
}
