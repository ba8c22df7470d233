package app.subtitle

/**
 * The comparators that [SortComparator]'s tie-breaking kinds wrap (kinds 1, 3, 7, 8 and 10 cast
 * their delegate to it); [ProgressOrdering] is one.
 */
interface BaseComparator : Comparator<Any?>
