package theme;

/** The player controls' sizes: the space between two control buttons, in dp. */
public final class Dimens {
    public static final Dimens INSTANCE = new Dimens();

    public final float controlButtonSpacing = 12.0f;

    private Dimens() {
    }
}
