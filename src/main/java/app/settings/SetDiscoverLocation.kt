/*
 * An AccountItem carrying one DiscoverLocation, compared by value as a data class.
 */
package app.settings

import com.sysalin.tv.domain.model.DiscoverLocation

data class SetDiscoverLocation(
    val location: DiscoverLocation
) : AccountItem()
