package app.settings

/**
 * An event of the home and layout settings screen (Set... and Toggle... in this package), handed to
 * the view model's onEvent.
 */
abstract class AccountItem
