package app.ui.detail;

// Always yields zero, whatever the inputs.
public final class ZeroFloatProvider implements z.c_2 {
    /**
     * Holds no state, so a single instance can be shared.
     */
    public ZeroFloatProvider() {
    }

    @Override
    public final float a(float f, float f2, float f3) {
        return 0.0f;
    }
}
