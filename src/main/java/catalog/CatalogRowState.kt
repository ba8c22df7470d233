package catalog

/** A catalog row on screen; [listener] is told which item was picked and from which addon. */
class CatalogRowState(val listener: CatalogRowListener)
