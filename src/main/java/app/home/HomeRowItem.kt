package app.home

/**
 * One entry of the home feed's row list: a hero, a catalog row, a collection, a divider or a
 * see-all tile.
 */
abstract class HomeRowItem
