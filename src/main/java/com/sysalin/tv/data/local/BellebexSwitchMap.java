/*
 * Builds three lookup tables that turn the ordinals of BellebexStreamFeatureFilter,
 * BellebexStreamCodecFilter and BellebexStreamSortMode into case numbers starting at 1, which
 * switch statements branch on. Each array has one slot per constant from values(), so a constant
 * with no line here reads 0. Each assignment catches NoSuchFieldError, so a constant missing at
 * run time leaves its slot at 0 and class initialization does not fail.
 */
package com.sysalin.tv.data.local;

import com.sysalin.tv.domain.model.BellebexStreamCodecFilter;
import com.sysalin.tv.domain.model.BellebexStreamFeatureFilter;
import com.sysalin.tv.domain.model.BellebexStreamSortMode;

public abstract class BellebexSwitchMap {
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$BellebexStreamFeatureFilter;
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$BellebexStreamCodecFilter;
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$BellebexStreamSortMode;

    static {
        // Feature cases are ANY 1, EXCLUDE 2 and ONLY 3. For instance, if ONLY has ordinal 2,
        // featureMapping[2] becomes 3.
        int[] featureMapping = new int[BellebexStreamFeatureFilter.values().length];
        try {
            featureMapping[BellebexStreamFeatureFilter.ANY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            featureMapping[BellebexStreamFeatureFilter.EXCLUDE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            featureMapping[BellebexStreamFeatureFilter.ONLY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$sysalin$tv$domain$model$BellebexStreamFeatureFilter = featureMapping;
        // Codec cases run from ANY 1 through H264 2 and HEVC 3 to AV1 4. A constant added to the
        // enum without a line here reads 0.
        int[] codecMapping = new int[BellebexStreamCodecFilter.values().length];
        try {
            codecMapping[BellebexStreamCodecFilter.ANY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            codecMapping[BellebexStreamCodecFilter.H264.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            codecMapping[BellebexStreamCodecFilter.HEVC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            codecMapping[BellebexStreamCodecFilter.AV1.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$sysalin$tv$domain$model$BellebexStreamCodecFilter = codecMapping;
        // Sort cases run from DEFAULT 1 to SIZE_ASC 4. A switch that reads this table compares
        // these numbers, not the enum ordinals.
        int[] sortMapping = new int[BellebexStreamSortMode.values().length];
        try {
            sortMapping[BellebexStreamSortMode.DEFAULT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sortMapping[BellebexStreamSortMode.QUALITY_DESC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            sortMapping[BellebexStreamSortMode.SIZE_DESC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            sortMapping[BellebexStreamSortMode.SIZE_ASC.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$sysalin$tv$domain$model$BellebexStreamSortMode = sortMapping;
    }
}
