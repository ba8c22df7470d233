package jb;

/** The app's spacing steps (app.theme.LayoutTokenDefaults.tokens) as lowered screens read them: field a. */
public final class l0_2 {
    public static final m0_2 a = new m0_2(app.theme.LayoutTokenDefaults.tokens);
}
