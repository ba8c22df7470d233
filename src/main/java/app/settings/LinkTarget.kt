package app.settings

/** Where a settings link leads; Url2 is a web address. */
interface LinkTarget
