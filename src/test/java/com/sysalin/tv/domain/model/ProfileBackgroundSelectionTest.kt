/*
 * Checks resolveProfileBackgroundSelection, which picks a profile's background only for members
 * holding PROFILE_BACKGROUNDS. A non-blank own image URL gives Custom, or else a non-blank catalog
 * id gives Catalog. Anything else, including a null profile, gives null.
 */
package com.sysalin.tv.domain.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ProfileBackgroundSelectionTest {
    private val members = MemberEntitlements(setOf(CosmeticEntitlement.PROFILE_BACKGROUNDS))
    /**
     * Carries both an own URL and a catalog id, so the tests can show which one wins.
     */
    private val profile = UserProfile(2, "Kids", "#00FF00", profileBackgroundId = "beach", profileBackgroundUrl = "https://img.test/own.png")

    @Test
    fun backgroundsNeedTheMembershipEntitlement() {
        assertNull(resolveProfileBackgroundSelection(profile, MemberEntitlements.none))
        assertNull(resolveProfileBackgroundSelection(profile, MemberEntitlements(setOf(CosmeticEntitlement.APP_THEMES))))
        assertNull(resolveProfileBackgroundSelection(null, members))
    }

    @Test
    fun ownImageComesBeforeTheCatalogAndBlankCountsAsNone() {
        assertEquals(ProfileBackgroundSelection.Custom("https://img.test/own.png"), resolveProfileBackgroundSelection(profile, members))
        assertEquals(ProfileBackgroundSelection.Catalog("beach"), resolveProfileBackgroundSelection(profile.copy(profileBackgroundUrl = " "), members))
        // With the URL null and the id empty, neither source remains, so there is no selection.
        assertNull(resolveProfileBackgroundSelection(profile.copy(profileBackgroundUrl = null, profileBackgroundId = ""), members))
    }
}
