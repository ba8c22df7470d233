package app.settings

/** Where a settings link leads; Url is a web address. */
interface LinkTarget
