/*
 * Builds three int tables at class load, one per enum, each as long as that enum's values() and
 * indexed by ordinal. Each constant named here gets a fixed case number of 1, 2 or 3. Every other
 * slot keeps the default 0, so any constant not named here reads as 0.
 */
package app.ui.collections;

import com.sysalin.tv.domain.model.FolderViewMode;
import com.sysalin.tv.domain.model.HomeLayout;
import com.sysalin.tv.domain.model.PosterShape;

// Ordinal lookup tables for switches over FolderViewMode, PosterShape and HomeLayout.
public abstract class FolderLayoutSwitchMaps {
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$FolderViewMode;
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$PosterShape;
    public static final int[] $SwitchMap$com$sysalin$tv$domain$model$HomeLayout;

    static {
        // Sizing by values().length at runtime keeps every ordinal in range, even if the enum
        // holds more constants than the three listed.
        int[] folderViewModes = new int[FolderViewMode.values().length];
        // Each assignment has its own try. A constant missing at runtime (NoSuchFieldError) leaves
        // only its own slot at 0, instead of failing class initialization and losing the remaining
        // entries.
        try {
            folderViewModes[FolderViewMode.TABBED_GRID.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            folderViewModes[FolderViewMode.ROWS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            folderViewModes[FolderViewMode.FOLLOW_LAYOUT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$sysalin$tv$domain$model$FolderViewMode = folderViewModes;
        int[] posterShapes = new int[PosterShape.values().length];
        try {
            posterShapes[PosterShape.POSTER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            posterShapes[PosterShape.LANDSCAPE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            posterShapes[PosterShape.SQUARE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$sysalin$tv$domain$model$PosterShape = posterShapes;
        int[] homeLayouts = new int[HomeLayout.values().length];
        try {
            homeLayouts[HomeLayout.CLASSIC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            homeLayouts[HomeLayout.GRID.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            homeLayouts[HomeLayout.MODERN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$sysalin$tv$domain$model$HomeLayout = homeLayouts;
    }
}
