/*
 * Builds five fixed color palettes once at class load and exposes each one through a getter. Each
 * palette takes its swatch list from ThemeColorLists and repeats three of that list's colors as
 * separate arguments; the other colors are literal values passed to ColorFactory.fromArgb. The
 * shared tint values come from BaseColors and are read while the gold palette is built.
 */
package app.theme;

import java.util.List;

import app.colors.ColorFactory;

public abstract class ThemeColorSchemes {
    public static final ThemeColorPalette goldColors;
    public static final ThemeColorPalette jadeColors;
    public static final ThemeColorPalette roseGoldColors;
    public static final ThemeColorPalette arcticBlueColors;
    public static final ThemeColorPalette graphiteColors;

    static {
        List goldList;
        long tint;
        // tint is assigned inside gold's argument list and reused by later palettes; Java runs
        // statements in order and evaluates arguments left to right, so tint is set before jade
        // reads it. The swatch list goes in both the fifth and seventh positions, and the first,
        // second and sixth arguments equal gold swatch entries 1, 4 and 3.
        goldColors = new ThemeColorPalette(ColorFactory.fromArgb(4293437724L), ColorFactory.fromArgb(4288307712L), tint = BaseColors.tint, BaseColors.secondaryTint, goldList = ThemeColorLists.goldSwatches,
                ColorFactory.fromArgb(4294956124L), goldList, ColorFactory.fromArgb(4282199322L), ColorFactory.fromArgb(4279176715L), ColorFactory.fromArgb(4280097300L),
                ColorFactory.fromArgb(4280688918L), ColorFactory.fromArgb(4280360214L), ColorFactory.fromArgb(4281346589L), ColorFactory.fromArgb(4280097300L),
                ColorFactory.fromArgb(4280886040L), ColorFactory.fromArgb(4280360214L), ColorFactory.fromArgb(4280097300L), 278528);
        List jadeList;
        // In all five palettes the tenth, fourteenth and seventeenth arguments share one value and
        // the twelfth and sixteenth share another; for jade, the first, second and sixth arguments
        // equal swatch entries 1, 2 and 0.
        jadeColors = new ThemeColorPalette(ColorFactory.fromArgb(4280472444L), ColorFactory.fromArgb(4278960026L), tint, tint, jadeList = ThemeColorLists.jadeSwatches, ColorFactory.fromArgb(4286312589L), jadeList,
                ColorFactory.fromArgb(4279581228L), ColorFactory.fromArgb(4278914829L), ColorFactory.fromArgb(4279508248L), ColorFactory.fromArgb(4279641373L),
                ColorFactory.fromArgb(4279706140L), ColorFactory.fromArgb(4280299816L), ColorFactory.fromArgb(4279508248L), ColorFactory.fromArgb(4279970338L),
                ColorFactory.fromArgb(4279706140L), ColorFactory.fromArgb(4279508248L), 278528);
        List roseGoldList;
        // Rose gold and graphite pass tint then 0L in the third and fourth positions where gold
        // passes tint and the secondary tint; arctic blue passes 0L for both.
        roseGoldColors = new ThemeColorPalette(ColorFactory.fromArgb(4293685417L), ColorFactory.fromArgb(4290206463L), tint, 0L, roseGoldList = ThemeColorLists.roseGoldSwatches, ColorFactory.fromArgb(4294947706L), roseGoldList,
                ColorFactory.fromArgb(4282654775L), ColorFactory.fromArgb(4279241743L), ColorFactory.fromArgb(4280227357L), ColorFactory.fromArgb(4280818212L),
                ColorFactory.fromArgb(4280555809L), ColorFactory.fromArgb(4281607215L), ColorFactory.fromArgb(4280227357L), ColorFactory.fromArgb(4281081384L),
                ColorFactory.fromArgb(4280555809L), ColorFactory.fromArgb(4280227357L), 278536);
        List arcticBlueList;
        // The final integers differ by palette: 278528 for gold and jade, 278536 for rose gold and
        // graphite, and 278540 for arctic blue.
        arcticBlueColors = new ThemeColorPalette(ColorFactory.fromArgb(4281435637L), ColorFactory.fromArgb(4283258344L), 0L, 0L, arcticBlueList = ThemeColorLists.arcticBlueSwatches, ColorFactory.fromArgb(4283294719L), arcticBlueList,
                ColorFactory.fromArgb(4279707716L), ColorFactory.fromArgb(4278914580L), ColorFactory.fromArgb(4279507492L), ColorFactory.fromArgb(4279639594L),
                ColorFactory.fromArgb(4279705388L), ColorFactory.fromArgb(4280298299L), ColorFactory.fromArgb(4279507492L), ColorFactory.fromArgb(4279969075L),
                ColorFactory.fromArgb(4279705388L), ColorFactory.fromArgb(4279507492L), 278540);
        List graphiteList;
        graphiteColors = new ThemeColorPalette(ColorFactory.fromArgb(4289376958L), ColorFactory.fromArgb(4285035393L), tint, 0L, graphiteList = ThemeColorLists.graphiteSwatches, ColorFactory.fromArgb(4294178295L), graphiteList,
                ColorFactory.fromArgb(4281349178L), ColorFactory.fromArgb(4278979855L), ColorFactory.fromArgb(4279703837L), ColorFactory.fromArgb(4280296490L),
                ColorFactory.fromArgb(4280033059L), ColorFactory.fromArgb(4280888885L), ColorFactory.fromArgb(4279703837L), ColorFactory.fromArgb(4280559662L),
                ColorFactory.fromArgb(4280033059L), ColorFactory.fromArgb(4279703837L), 278536);
    }

    /**
     * The getters return the instances the static fields hold, so every caller shares the same
     * five palette objects.
     */
    public static ThemeColorPalette getArcticBlueColors() {
        return arcticBlueColors;
    }

    public static ThemeColorPalette getGoldColors() {
        return goldColors;
    }

    public static ThemeColorPalette getGraphiteColors() {
        return graphiteColors;
    }

    public static ThemeColorPalette getJadeColors() {
        return jadeColors;
    }

    public static ThemeColorPalette getRoseGoldColors() {
        return roseGoldColors;
    }
}
