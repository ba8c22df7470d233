package app.theme;

/**
 * Per-component dimensions in dp; DimensionTokenDefaults holds the app's set.
 */
public final class ComponentTokens {
    public final CardTokens posterCard;
    public final CardTokens backdropCard;
    public final CardTokens collectionCard;
    public final CardTokens continueWatchingCard;
    public final CardTokens episodeCard;
    public final RowTokens row;
    public final SidebarComponentTokens sidebar;
    public final DialogComponentTokens dialog;
    public final DialogComponentTokens sidePanel;
    public final SettingsTokens settings;
    public final PlayerComponentTokens player;
    public final float buttonHeight;
    public final float chipHeight;
    public final float badgeHeight;
    public final float skeletonCornerRadius;

    public ComponentTokens(CardTokens posterCard, CardTokens backdropCard, CardTokens collectionCard, CardTokens continueWatchingCard, CardTokens episodeCard, RowTokens row, SidebarComponentTokens sidebar, DialogComponentTokens dialog, DialogComponentTokens sidePanel, SettingsTokens settings, PlayerComponentTokens player, float buttonHeight, float chipHeight, float badgeHeight, float skeletonCornerRadius) {
        this.posterCard = posterCard;
        this.backdropCard = backdropCard;
        this.collectionCard = collectionCard;
        this.continueWatchingCard = continueWatchingCard;
        this.episodeCard = episodeCard;
        this.row = row;
        this.sidebar = sidebar;
        this.dialog = dialog;
        this.sidePanel = sidePanel;
        this.settings = settings;
        this.player = player;
        this.buttonHeight = buttonHeight;
        this.chipHeight = chipHeight;
        this.badgeHeight = badgeHeight;
        this.skeletonCornerRadius = skeletonCornerRadius;
    }
}
