package app.theme;

public abstract class LayoutTokenDefaults {
    /**
     * Holds SpacingTokens; the eleven leading values form a rising spacing scale from 0 to 56.
     */
    public static final SpacingTokens tokens = new SpacingTokens(
            0, 1, 2, 4, 8, 12, 16, 24, 32, 48, 56,
            new ListSpacing(48, 24, 32, 16, 56, 36),
            new ProgressBarTokens(48, 6, 24, 12, 14, 200),
            new PanelSpacing(12, 16, 12, 8),
            new PanelSpacing(32, 24, 16, 12),
            new PanelSpacing(36, 20, 16, 10),
            new PanelSpacing(52, 16, 14, 8),
            new PanelSpacing(32, 20, 16, 12)
    );

    /** The spacing steps as Dp, for the dialogs and lists that pad and space by name. */
    public static final AppSpacing spacing = AppSpacing.INSTANCE;
}
