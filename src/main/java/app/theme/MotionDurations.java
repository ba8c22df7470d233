/*
 * Stands for one fixed set of motion durations and has no fields: every value lives as a literal
 * in hashCode and toString, so all instances are equal and share one hash. MotionSpecs creates its
 * instance at class load, and its tween passes 350, the medium value, as a literal too.
 */
package app.theme;

import util2.HashCombiner;

public final class MotionDurations {
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MotionDurations)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the durations in the order toString prints them, seeded with instant (0) * 31 and
        // ending with hero (450); shimmer (1200) is added after the fold.
        int hash = HashCombiner.combineInt(450,
                HashCombiner.combineInt(145,
                HashCombiner.combineInt(385,
                HashCombiner.combineInt(395,
                HashCombiner.combineInt(385,
                HashCombiner.combineInt(345,
                HashCombiner.combineInt(145,
                HashCombiner.combineInt(125,
                HashCombiner.combineInt(400,
                HashCombiner.combineInt(450, HashCombiner.combineInt(350, HashCombiner.combineInt(180, HashCombiner.combineInt(125, Integer.hashCode(0) * 31, 31), 31), 31), 31), 31), 31),
                31), 31), 31), 31), 31), 31), 31);
        return Integer.hashCode(1200) + hash;
    }

    @Override
    public String toString() {
        return "SysalinMotionDurations(instant=0, quick=125, fast=180, medium=350, slow=450, overlay=400, sidebarLabelIn=125, sidebarLabelOut=145, sidebarPanelIn=345, sidebarPanelOut=385, sidebarBloomOut=395, sidebarEnter=385, sidebarExit=145, hero=450, shimmer=1200)";
    }
}
