/*
 * Immutable state for the supporters and contributors screen: membership overview and selected
 * tab, plus, for each of supporters, sponsors and contributors, a loading flag, a loaded flag, a
 * list, error text and the current selection.
 */
package app.settings

import app.sync.GitHubContributor
import app.sync.GithubSponsor
import app.sync.Supporter
import com.sysalin.tv.domain.model.MembershipOverviewState

data class SupportersContributorsUiState(
    val membership: MembershipOverviewState,
    val selectedTab: ContentTab,
    val isSupportersLoading: Boolean,
    val hasLoadedSupporters: Boolean,
    val supporters: List<Supporter>,
    val supportersError: String?,
    val selectedSupporter: Supporter?,
    val isSponsorsLoading: Boolean,
    val hasLoadedSponsors: Boolean,
    val sponsors: List<GithubSponsor>,
    val sponsorsError: String?,
    val selectedSponsor: GithubSponsor?,
    val isContributorsLoading: Boolean,
    val hasLoadedContributors: Boolean,
    val contributors: List<GitHubContributor>,
    val contributorsError: String?,
    val selectedContributor: GitHubContributor?
) {
    // The names (app.dispatch.FunctionRefAdapter variant 17) for the hasLoaded* fields.
    val supportersLoaded: Boolean get() = hasLoadedSupporters
    /**
     * Like supportersLoaded, these getters only read the matching hasLoaded field, so a copy()
     * that changes that field changes them too.
     */
    val sponsorsLoaded: Boolean get() = hasLoadedSponsors
    val contributorsLoaded: Boolean get() = hasLoadedContributors
}
