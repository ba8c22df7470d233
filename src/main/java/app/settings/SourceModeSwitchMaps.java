/*
 * Builds, at class load, lookup tables that turn enum constants into small case numbers, and
 * publishes the LibraryFilter and LibraryCollectionType tables as fields. Most tables write fixed
 * positions, so their cases follow each enum's declaration order; the LibrarySourceMode table goes
 * through ordinal() instead. A slot never written stays 0. An enum field missing at run time
 * raises NoSuchFieldError, which the empty catches absorb so the rest of the table still fills.
 */
package app.settings;

import app.catalog.CatalogKind;
import app.library.LibraryFilter;

import com.sysalin.tv.data.local.LibraryCollectionType;
import com.sysalin.tv.data.local.SyncSource;
import com.sysalin.tv.domain.model.LibrarySourceMode;

public abstract class SourceModeSwitchMaps {
    public static final /* synthetic */ int[] $SwitchMap$app$library$LibraryFilter;
    public static final /* synthetic */ int[] $SwitchMap$com$sysalin$tv$data$local$LibraryCollectionType;

    static {
        // Positions 0, 1 and 2 get cases 1, 2 and 3. A LibraryFilter constant declared at position
        // 3 or later would read 0.
        int[] iArr = new int[LibraryFilter.values().length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Reading LibraryFilter.Companion is what can raise NoSuchFieldError here; the index
            // write itself cannot. If the read fails, position 1 keeps 0.
            io.sentry.hints.EnumCompanion companion = LibraryFilter.Companion;
            iArr[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            io.sentry.hints.EnumCompanion companion = LibraryFilter.Companion;
            iArr[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        // The field is assigned only after all three writes, so a reader sees the completed table.
        $SwitchMap$app$library$LibraryFilter = iArr;
        // LibraryCollectionType uses the same scheme over four positions, where position n gets
        // case n + 1. For example, position 3 gives 4.
        int[] iArr2 = new int[LibraryCollectionType.values().length];
        try {
            iArr2[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            // As above, only the Companion read can raise NoSuchFieldError; if it does, that
            // position stays 0.
            io.sentry.hints.EnumCompanion companion = LibraryCollectionType.Companion;
            iArr2[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            io.sentry.hints.EnumCompanion companion = LibraryCollectionType.Companion;
            iArr2[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            io.sentry.hints.EnumCompanion companion = LibraryCollectionType.Companion;
            iArr2[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        // LibrarySourceMode uses ordinal() lookups: TRAKT 1, IXRIVO 2, PRIVAVIA 3, LOCAL 4. These
        // cases stay correct if that enum is reordered.
        int[] iArr3 = new int[LibrarySourceMode.values().length];
        try {
            iArr3[LibrarySourceMode.TRAKT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[LibrarySourceMode.IXRIVO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[LibrarySourceMode.PRIVAVIA.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[LibrarySourceMode.LOCAL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        // Assigned after its four positions are filled, so the field never holds a partly written
        // table.
        $SwitchMap$com$sysalin$tv$data$local$LibraryCollectionType = iArr2;
        int[] iArr4 = new int[SyncSource.values().length];
        try {
            iArr4[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            SyncSource source = SyncSource.TRAKT;
            iArr4[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            SyncSource source = SyncSource.TRAKT;
            iArr4[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        int[] iArr5 = new int[CatalogKind.values().length];
        try {
            iArr5[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            io.sentry.util.EnumCompanion companion = CatalogKind.Companion;
            iArr5[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            io.sentry.util.EnumCompanion companion = CatalogKind.Companion;
            iArr5[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            io.sentry.util.EnumCompanion companion = CatalogKind.Companion;
            iArr5[3] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
