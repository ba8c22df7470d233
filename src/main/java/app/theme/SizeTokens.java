package app.theme;

/**
 * Component sizes in dp, grouped per surface, plus the logo and menu-item sizes; SizeTokenDefaults holds the app's set.
 */
public final class SizeTokens {
    public final IconSizes icons;
    public final ButtonSizes buttons;
    public final SidebarSizes sidebar;
    public final CardSizes cards;
    public final AvatarSizes avatars;
    public final PlayerSizes player;
    public final SettingsSizes settings;
    public final float logoWidth;
    public final float logoHeight;
    public final float menuItemHeight;

    public SizeTokens(IconSizes icons, ButtonSizes buttons, SidebarSizes sidebar, CardSizes cards, AvatarSizes avatars, PlayerSizes player, SettingsSizes settings, float logoWidth, float logoHeight, float menuItemHeight) {
        this.icons = icons;
        this.buttons = buttons;
        this.sidebar = sidebar;
        this.cards = cards;
        this.avatars = avatars;
        this.player = player;
        this.settings = settings;
        this.logoWidth = logoWidth;
        this.logoHeight = logoHeight;
        this.menuItemHeight = menuItemHeight;
    }
}
