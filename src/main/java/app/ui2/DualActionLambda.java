/*
 * Holds the size, brush and radius of a shimmer placeholder and draws it through ComposeHelpers
 * when invoked with a Composer. kind 0 selects ShimmerBlock and any other value selects
 * ShimmerBlockWithAlpha.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Brush;
import app.settings.ComposeHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DualActionLambda implements Function2 {
    public final float width;
    public final float height;
    public final Brush brush;
    public final float radius;
    public final int changedFlags;
    public final int kind;

    public DualActionLambda(float width, float height, Brush brush, float radius, int changedFlags, int kind) {
        this.kind = kind;
        this.width = width;
        this.height = height;
        this.brush = brush;
        this.radius = radius;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The Integer argument is only null-checked through getClass and its value is ignored. The
        // int the helper receives is changedFlags | 1 passed through J.
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int i = g1.h_2.J(this.changedFlags | 1);
                ComposeHelpers.ShimmerBlock(this.width, this.height, this.brush, this.radius, composer, i);
                return Unit.INSTANCE;
            }

            case 1:
            default: {
                // Non-zero kinds require the brush to be a d2.m0_2; any other Brush throws
                // ClassCastException here.
                d2.m0_2 brush = (d2.m0_2) this.brush;

                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int i = g1.h_2.J(this.changedFlags | 1);
                ComposeHelpers.ShimmerBlockWithAlpha(this.width, this.height, brush, this.radius, composer, i);
                return Unit.INSTANCE;
            }
        }
    }
}
