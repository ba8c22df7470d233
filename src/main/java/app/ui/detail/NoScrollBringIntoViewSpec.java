package app.ui.detail;

// Always yields zero, whatever the inputs.
public final class NoScrollBringIntoViewSpec implements z.c_2 {
    /**
     * Holds no state, so a single instance can be shared.
     */
    public NoScrollBringIntoViewSpec() {
    }

    @Override
    public final float a(float f, float f2, float f3) {
        return 0.0f;
    }
}
