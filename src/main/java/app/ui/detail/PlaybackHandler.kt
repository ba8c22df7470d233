package app.ui.detail

/**
 * The detail page's stream opener that PlaybackLaunchAction calls: video id, type, meta id, name,
 * poster, backdrop, logo, season, episode, episode title, season label, episode label, runtime and
 * content language, in PlayClickHandler's order.
 */
typealias PlaybackHandler = Function14<String, String, String, String, String?, String?, String?, Int?, Int?, String?, Any?, Any?, Int?, String?, Unit>
