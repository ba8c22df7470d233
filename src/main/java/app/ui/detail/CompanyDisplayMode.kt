package app.ui.detail

/**
 * The detail page's section that holds focus, as its key, scroll and focus handlers test it; its
 * switch map (SectionTypeSwitchMap) names it ContinueWatchingItem. Constants in the page's order
 * (hero, episodes, cast, more like this, collection, companies and networks), a guess.
 */
enum class CompanyDisplayMode { HERO, EPISODE, CAST_MEMBER, MORE_LIKE_THIS, COLLECTION, COMPANY_OR_NETWORK }

/** The same sections under the name the episode selection action tests. */
typealias SelectionTarget = CompanyDisplayMode
