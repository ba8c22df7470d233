/*
 * Builds the shared SysalinComponentTokens once at class load by passing
 * SysalinComponentTokens.ofDp a fixed sequence of card, row, sidebar, dialog, settings and player
 * token objects, followed by four trailing numbers.
 */
package app.theme;

public abstract class DimensionTokenDefaults {
    /**
     * Arguments are positional, so the two DialogComponentTokens instances are told apart only by
     * where they sit.
     */
    public static final SysalinComponentTokens tokens = SysalinComponentTokens.ofDp(
            new CardTokens(126, 189, 12, 8, 2),
            new CardTokens(320, 180, 16, 16, 2),
            new CardTokens(320, 180, 16, 16, 2),
            new CardTokens(260, 146, 12, 12, 2),
            new CardTokens(320, 207, 16, 16, 2),
            new RowTokens(48, 6, 12, 14),
            new SidebarComponentTokens(72, 196, 184, 230, 52, 148, 22, 34, 30, 14),
            new DialogComponentTokens(720, 24, 16, 12),
            new DialogComponentTokens(420, 20, 20, 12),
            new SettingsTokens(28, 18, 56, 20, 16),
            new PlayerComponentTokens(52, 36, 44, 360, 280, 4),
            52, 32, 20, 10
    );
}
