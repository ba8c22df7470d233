package jb;

/** The app's spacing steps (app.theme.LayoutTokenDefaults.tokens) as lowered screens read them: field a. */
public final class SpacingDefaults {
    public static final SpacingSteps a = new SpacingSteps(app.theme.LayoutTokenDefaults.tokens);
}
