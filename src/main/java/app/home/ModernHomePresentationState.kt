/*
 * Pairs a carousel row list with an AuthResponse of nine lookup tables. With no arguments, the
 * rows list is empty and every lookup comes from the no-argument constructor of ReadOnlyMap or
 * HomeLookupIndex.
 */
package app.home

import app.core.CarouselRowList
import app.core.HomeLookupIndex
import app.core.ReadOnlyMap

internal data class ModernHomePresentationState(
    val rows: CarouselRowList = CarouselRowList(emptyList()),
    val lookups: AuthResponse =
        AuthResponse(
            slotById = ReadOnlyMap(),
            focusedItemByCatalog = ReadOnlyMap(),
            rowFocusSnapshot = ReadOnlyMap(),
            continuePositionByContentId = ReadOnlyMap(),
            heroSecondaryMetaById = ReadOnlyMap(),
            missingHeroMetaIds = HomeLookupIndex(),
            availableCatalogRowKeys = ReadOnlyMap(),
            customCallbackUrls = ReadOnlyMap(),
            heroSecondaryMetaFingerprintByScope = HomeLookupIndex(),
        ),
)
