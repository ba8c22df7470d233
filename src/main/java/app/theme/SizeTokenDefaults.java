/*
 * Builds the shared SysalinSizeTokens once at class load by passing SysalinSizeTokens.ofDp the
 * icon, button, sidebar, card, avatar, player and settings size objects, then three trailing
 * numbers.
 */
package app.theme;

public abstract class SizeTokenDefaults {
    public static final SysalinSizeTokens tokens = SysalinSizeTokens.ofDp(
            new IconSizes(14, 18, 22, 28, 36),
            new ButtonSizes(40, 52, 64, 96),
            new SidebarSizes(0, 72, 184, 262, 148, 52, 34),
            new CardSizes(126, 189, 112, 168, 320, 180, 320, 207),
            new AvatarSizes(34, 48, 82, 112, 126, 104),
            new PlayerSizes(44, 40, 4, 360, 280),
            new SettingsSizes(260, 56, 720, 64),
            190,
            44,
            48
    );
}
