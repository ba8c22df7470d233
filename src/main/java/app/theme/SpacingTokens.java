package app.theme;

/**
 * The spacing scale in dp, from none to huge, with the grouped spacing of each surface; LayoutTokenDefaults holds the app's set.
 */
public final class SpacingTokens {
    public final float none;
    public final float hairline;
    public final float xxs;
    public final float xs;
    public final float sm;
    public final float md;
    public final float lg;
    public final float xl;
    public final float xxl;
    public final float xxxl;
    public final float huge;
    public final ListSpacing screen;
    public final ProgressBarTokens rail;
    public final PanelSpacing card;
    public final PanelSpacing dialog;
    public final PanelSpacing sidePanel;
    public final PanelSpacing player;
    public final PanelSpacing settings;
    /** The gap its readers put between a row's or column's items and around a field (code cells, stream rows): the sm step. */
    public final float spacing;
    /** A card's content padding, as the settings cards pad their labels: the card panel's inner step. */
    public final float cardPadding;
    /** The rounding of a thin bar (the warnings list's accent bar): the xxs step. */
    public final float cornerRadius;
    /** The steps under the names the player's panels read (SpeedSettingsContent): small sm, medium md, large lg, extraLarge xl. */
    public final float small;
    public final float medium;
    public final float large;
    public final float extraLarge;

    public SpacingTokens(float none, float hairline, float xxs, float xs, float sm, float md, float lg, float xl, float xxl, float xxxl, float huge, ListSpacing screen, ProgressBarTokens rail, PanelSpacing card, PanelSpacing dialog, PanelSpacing sidePanel, PanelSpacing player, PanelSpacing settings) {
        this.none = none;
        this.hairline = hairline;
        this.xxs = xxs;
        this.xs = xs;
        this.sm = sm;
        this.md = md;
        this.lg = lg;
        this.xl = xl;
        this.xxl = xxl;
        this.xxxl = xxxl;
        this.huge = huge;
        this.screen = screen;
        this.rail = rail;
        this.card = card;
        this.dialog = dialog;
        this.sidePanel = sidePanel;
        this.player = player;
        this.settings = settings;
        this.spacing = sm;
        this.cardPadding = card.inner;
        this.cornerRadius = xxs;
        this.small = sm;
        this.medium = md;
        this.large = lg;
        this.extraLarge = xl;
    }
}
