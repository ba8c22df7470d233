/*
 * Builds, once at class load, the swatch lists for five themes: five colors for gold and three
 * each for jade, rose gold, arctic blue and graphite. Each entry is a long passed to
 * ColorFactory.fromArgb and wrapped in a Color2, and each array becomes a list through listOf.
 * ThemeColorSchemes reads these fields while building its palettes, and that first read runs this
 * initializer.
 */
package app.theme;

import java.util.List;

import kotlin.collections.CollectionsKt;
import graphics.Color2;
import app.colors.ColorFactory;

public abstract class ThemeColorLists {
    public static final List goldSwatches;
    public static final List jadeSwatches;
    public static final List roseGoldSwatches;
    public static final List arcticBlueSwatches;
    public static final List graphiteSwatches;

    static {
        // Gold's entries at index 1, 3 and 4 appear again as plain values in ThemeColorSchemes'
        // gold palette, so editing one place without the other makes the swatches and the palette
        // differ.
        Color2[] gold = new Color2[5];
        gold[0] = new Color2(ColorFactory.fromArgb(4287256320L));
        gold[1] = new Color2(ColorFactory.fromArgb(4293437724L));
        gold[2] = new Color2(ColorFactory.fromArgb(4294963624L));
        gold[3] = new Color2(ColorFactory.fromArgb(4294956124L));
        gold[4] = new Color2(ColorFactory.fromArgb(4288307712L));
        goldSwatches = CollectionsKt.listOf(gold);
        Color2[] jade = new Color2[3];
        jade[0] = new Color2(ColorFactory.fromArgb(4286312589L));
        jade[1] = new Color2(ColorFactory.fromArgb(4280472444L));
        jade[2] = new Color2(ColorFactory.fromArgb(4278960026L));
        jadeSwatches = CollectionsKt.listOf(jade);
        Color2[] rose = new Color2[3];
        rose[0] = new Color2(ColorFactory.fromArgb(4290206463L));
        rose[1] = new Color2(ColorFactory.fromArgb(4293685417L));
        rose[2] = new Color2(ColorFactory.fromArgb(4294947706L));
        roseGoldSwatches = CollectionsKt.listOf(rose);
        Color2[] arctic = new Color2[3];
        arctic[0] = new Color2(ColorFactory.fromArgb(4283294719L));
        arctic[1] = new Color2(ColorFactory.fromArgb(4281435637L));
        arctic[2] = new Color2(ColorFactory.fromArgb(4283258344L));
        arcticBlueSwatches = CollectionsKt.listOf(arctic);
        Color2[] graphite = new Color2[3];
        graphite[0] = new Color2(ColorFactory.fromArgb(4294178295L));
        graphite[1] = new Color2(ColorFactory.fromArgb(4289376958L));
        graphite[2] = new Color2(ColorFactory.fromArgb(4285035393L));
        graphiteSwatches = CollectionsKt.listOf(graphite);
    }
}
