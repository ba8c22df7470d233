package app.home

/**
 * The backdrop of the title being opened (written from its caller, CatalogClickAction kind 3):
 * [pendingUrl] is the last opened title's, null when it had none; [lastUrl] the last non-blank one.
 */
object BackdropHolder {
    var pendingUrl: String? = null
    var lastUrl: String? = null
}
